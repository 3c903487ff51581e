package com.hp.autopass.common.sm.ta.schema.server.tenantdownload;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace makes the element unqualified; its local name starts with a capital
     * letter.
     */
    private final static QName _ActivationIdList_QNAME = new QName("", "ActivationIdList");
    
    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.hp.autopass.common.sm.ta.schema.server.tenantdownload
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ActivationIdList}
     * 
     */
    public ActivationIdList createActivationIdList() {
        return new ActivationIdList();
    }


    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActivationIdList }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ActivationIdList")
    public JAXBElement<ActivationIdList> createActivationIdList(ActivationIdList value) {
        // The null scope makes this a global element, so any ActivationIdList can be marshalled
        // under the ActivationIdList name.
        return new JAXBElement<ActivationIdList>(_ActivationIdList_QNAME, ActivationIdList.class, null, value);
    }
}
