/*
 * Writes a JAXB object as an XML string for a REST request body. A marshaller is made from the
 * context that APJAXBContextFactory gives for the stated class, and the encoding is set to UTF-8.
 */
package com.hp.autopassj.core.license.lms;

import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for the licence server's REST services (LMS).
 */
public final class LMSClientUtil {

    private LMSClientUtil() {
    }

    /**
     * Writes a JAXB object as XML text, the body of a REST request.
     *
     * @param argClass  the JAXB class the object is written as (normally its own class, which
     *                  carries {@code XmlRootElement})
     * @param argObject the object
     * @return the XML text, declared as UTF-8
     * @throws JAXBException when the object cannot be written as the class
     */
    public static <T> String fromObjToXMLString(Class<? extends T> argClass, T argObject) throws JAXBException {
        // A null class or object fails as a JAXBException, the same type marshalling throws, so
        // callers handle one exception type.
        if (argClass == null || argObject == null) {
            throw new JAXBException("No object to write as XML");
        }
        // A new marshaller is made on every call, since a JAXB Marshaller is not thread-safe; only
        // the context comes from the shared factory.
        Marshaller marshaller = APJAXBContextFactory.getInstance().getJaxBContext(argClass).createMarshaller();
        // A StringWriter holds characters rather than bytes, so the encoding only sets what the
        // XML declaration states.
        marshaller.setProperty(Marshaller.JAXB_ENCODING, StandardCharsets.UTF_8.name());
        StringWriter writer = new StringWriter();
        marshaller.marshal(argObject, writer);
        return writer.toString();
    }
}
