/*
 * Creates JAXB unmarshallers for four license document types: APLicenseType, HPLicenseType,
 * RawLicenseType and LicenseList. Each method fetches the shared APJAXBContextFactory instance,
 * asks it for the context of its class and builds a new Unmarshaller from that context on every
 * call. Callers thus get their own unmarshaller each time, which matters because JAXB
 * unmarshallers are not meant for concurrent use. Any JAXBException from context lookup or
 * unmarshaller creation propagates to the caller.
 */
package com.hp.autopassj.cryptolib.services.crypto;

import com.hp.autopassj.cryptolib.core.hplicense.APLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.HPLicenseType;
import com.hp.autopassj.cryptolib.core.hplicense.LicenseList;
import com.hp.autopassj.cryptolib.core.hplicense.RawLicenseType;
import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

public class UnMarshallerFactory {

    private static JAXBException error = null;

    /**
	 * Return a unmarshaller based on APLicenseType context
	 */
    public static Unmarshaller getAPLicenseUnMarshaller() throws JAXBException {
        // The factory instance is fetched on each request rather than kept in a field, so this
        // method keeps no state between calls.
        APJAXBContextFactory jaxBContextFactory = APJAXBContextFactory.getInstance();
        JAXBContext aplicense = jaxBContextFactory.getJaxBContext(APLicenseType.class);
        return aplicense.createUnmarshaller();
    }

    /**
	 * Return a unmarshaller based on HPLicenseType context
	 */
    public static Unmarshaller getHPLicenseUnMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory = APJAXBContextFactory.getInstance();
        JAXBContext hplicense = jaxBContextFactory.getJaxBContext(HPLicenseType.class);
        return hplicense.createUnmarshaller();
    }

    /**
	 * Return a unmarshaller based on RawLicenseType context
	 */
    public static Unmarshaller getRawLicenseUnMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory = APJAXBContextFactory.getInstance();
        JAXBContext rawlicense = jaxBContextFactory.getJaxBContext(RawLicenseType.class);
        return rawlicense.createUnmarshaller();
    }

    /**
	 * Return a unmarshaller based on LicenseList context
	 */
    public static Unmarshaller getLicenseListUnMarshaller() throws JAXBException {
        APJAXBContextFactory jaxBContextFactory = APJAXBContextFactory.getInstance();
        JAXBContext rawlicense = jaxBContextFactory.getJaxBContext(LicenseList.class);
        return rawlicense.createUnmarshaller();
    }
}
