/*
 * Builds JAXB marshallers for four license XML types: APLicenseType, HPLicenseType, RawLicenseType
 * and LicenseList. Every getter does the same three steps. It takes the context for its class from
 * the shared APJAXBContextFactory instance, creates a new Marshaller, then sets one boolean
 * property to true. That property's name is decoded at run time. Only the HP-license getter can
 * return null.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.core.hplicense.APLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.HPLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.LicenseList;
import com.hp.autopassj.cryptolib.core.hplicense.RawLicenseType;
import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import unnamed.StringDecoder;
import unnamed.TextTransformer;

/**
 * Utility functions related to JAXB marshalling of HP-Licenses.
 *
 */
public class MarshallerFactory {

    private static JAXBException failure = null;

    /**
     * Failures in the context lookup, createMarshaller or setProperty all propagate to the caller
     * as JAXBException.
     */
    public static Marshaller getAPLicenseMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory   = null;
        JAXBContext          jaxBContext = null;
        Marshaller marshal            = null;

        jaxBContextFactory = APJAXBContextFactory.getInstance();
        jaxBContext = jaxBContextFactory.getJaxBContext(APLicenseType.class);
        marshal = jaxBContext.createMarshaller();

        // The property name is decoded from a run-time seed and fixed arguments; if the JAXB
        // provider does not recognise that name, setProperty throws PropertyException, a
        // JAXBException subtype.
        int key = TextTransformer.randomSeed();
        marshal.setProperty(TextTransformer.decode(key * 4 % key != 0 ? StringDecoder.decode(73, "") : "", 44 + 46), true);

        return marshal;
    }

    public static Marshaller getHPLicenseMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory   = null;
        JAXBContext          jaxBContext = null;
        Marshaller marshal            = null;

        // Only a MarshallerFactory$NullPointerException raised inside this block is caught; other
        // runtime exceptions and JAXBException still propagate.
        try {

                jaxBContextFactory = APJAXBContextFactory.getInstance();
                jaxBContext = jaxBContextFactory.getJaxBContext(HPLicenseType.class);
                marshal = jaxBContext.createMarshaller();

                int key = StringDecoder.randomSeed();
                marshal.setProperty(StringDecoder.decode(1145 / 200, key * 5 % key == 0 ? "" : StringDecoder.decode(91, "")), true);

        } catch(MarshallerFactory$NullPointerException e){
            // Callers of this getter must be ready for a null result, unlike the other three
            // getters.
            return null;
        }

        return marshal;
    }

    /**
     * Same steps as the AP-license getter but bound to RawLicenseType; no exception is caught
     * here.
     */
    public static Marshaller getRawLicenseMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory   = null;
        JAXBContext          jaxBContext = null;
        Marshaller marshal            = null;

        jaxBContextFactory = APJAXBContextFactory.getInstance();
        jaxBContext = jaxBContextFactory.getJaxBContext(RawLicenseType.class);
        marshal = jaxBContext.createMarshaller();

        int key = TextTransformer.randomSeed();
        marshal.setProperty(TextTransformer.decode(key * 5 % key == 0 ? "" : StringDecoder.decode(8, ""), 470 / 91), true);

        return marshal;
    }

    /**
     * Same steps again, bound to LicenseList so a whole list of licenses can be marshalled in one
     * call.
     */
    public static Marshaller getLicenseListMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory   = null;
        JAXBContext          jaxBContext = null;
        Marshaller marshal            = null;

        jaxBContextFactory = APJAXBContextFactory.getInstance();
        jaxBContext = jaxBContextFactory.getJaxBContext(LicenseList.class);
        marshal = jaxBContext.createMarshaller();

        int key = TextTransformer.randomSeed();
        marshal.setProperty(TextTransformer.decode(key * 5 % key != 0 ? TextTransformer.decode("", 105) : "", 649 / 204), true);

        return marshal;
    }

}
