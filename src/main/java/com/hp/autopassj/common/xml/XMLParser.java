/*
 * Reads XML in two ways. xmlParse turns a stream or a string into a JAXB object through a StAX
 * reader with DTDs and external entities off. The factory getters hand DOM and transformer
 * factories with external access restricted to callers such as XMLUtils. Each xmlParse call makes
 * a new input factory and reader and always closes the reader, but never the caller's stream. An
 * option the installed implementation does not support is logged at debug level and skipped, so
 * the getters always return a factory.
 */
package com.hp.autopassj.common.xml;

import com.hp.autopassj.services.logger.Logger;
import com.hp.autopassj.xml.APJAXBContextFactory;

import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * Parses XML: JAXB beans from XML text, and the XML factories the rest of the code builds its
 * DOM parsers and transformers with. Every parser made here refuses external entities and
 * external DTDs, so a document cannot make the client read files or call other hosts.
 */
public final class XMLParser {

    private static final Logger LOG = Logger.getLogger(XMLParser.class.getName());

    private XMLParser() {
    }

    /**
     * Parses XML into an object of the given JAXB class.
     *
     * @param argInputStream the XML; not closed here
     * @param argClass       the JAXB class of the document element
     * @return the object read
     * @throws JAXBException when the XML cannot be read as the class
     */
    public static <T> T xmlParse(InputStream argInputStream, Class<T> argClass) throws JAXBException {
        // A null stream becomes a JAXBException, so callers handle one exception type for every
        // parse failure.
        if (argInputStream == null) {
            throw new JAXBException("No XML to parse into " + argClass.getName());
        }
        XMLStreamReader reader = null;
        try {
            // A StAX error while opening or reading is rethrown wrapped in a JAXBException, with
            // its cause kept.
            reader = newInputFactory().createXMLStreamReader(argInputStream);
            return unmarshal(reader, argClass);
        } catch (XMLStreamException e) {
            throw new JAXBException(e.getMessage(), e);
        } finally {
            // Closing the StAX reader releases it but, under the StAX contract, not the underlying
            // stream, which stays the caller's.
            close(reader);
        }
    }

    /**
     * Parses XML text into an object of the given JAXB class.
     *
     * @param argXml   the XML text
     * @param argClass the JAXB class of the document element
     * @return the object read
     * @throws JAXBException when the XML cannot be read as the class
     */
    public static <T> T xmlParse(String argXml, Class<T> argClass) throws JAXBException {
        if (argXml == null) {
            throw new JAXBException("No XML to parse into " + argClass.getName());
        }
        XMLStreamReader reader = null;
        // Here the StringReader is owned by this method, so try-with-resources closes it; its
        // close declares IOException, hence the extra catch.
        try (Reader stringReader = new StringReader(argXml)) {
            reader = newInputFactory().createXMLStreamReader(stringReader);
            return unmarshal(reader, argClass);
        } catch (XMLStreamException | java.io.IOException e) {
            throw new JAXBException(e.getMessage(), e);
        } finally {
            close(reader);
        }
    }

    /**
     * A new DOM parser factory that reads no external entities or DTDs. Callers set the other
     * options (namespace awareness and so on) on the factory they get.
     *
     * @return the factory
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Secure processing is switched on first; each later setting goes through a helper that
        // logs and continues when the parser does not know it.
        setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        // This feature name belongs to Apache-derived parsers; another implementation may reject
        // it, which the helper tolerates.
        setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        setAttribute(factory, XMLConstants.ACCESS_EXTERNAL_DTD, "");
        setAttribute(factory, XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        // XInclude processing is off, so a document cannot pull in other documents.
        factory.setXIncludeAware(false);
        return factory;
    }

    /**
     * A new transformer factory that reads no external DTDs or stylesheets.
     *
     * @return the factory
     */
    public static TransformerFactory getTransformerFactory() {
        TransformerFactory factory = TransformerFactory.newInstance();
        // Transformer options are set in two separate try blocks, so a failure to enable secure
        // processing does not skip the attribute settings.
        try {
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (TransformerConfigurationException e) {
            LOG.debug("getTransformerFactory", e.getMessage());
        }
        try {
            // setAttribute throws IllegalArgumentException for an attribute the implementation
            // does not recognise; if the first call fails, the second is not made.
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        } catch (IllegalArgumentException e) {
            LOG.debug("getTransformerFactory", e.getMessage());
        }
        return factory;
    }

    private static <T> T unmarshal(XMLStreamReader argReader, Class<T> argClass) throws JAXBException {
        // The context comes from APJAXBContextFactory for the requested class, and a fresh
        // Unmarshaller is made on every call.
        Unmarshaller unmarshaller = APJAXBContextFactory.getInstance().getJaxBContext(argClass).createUnmarshaller();
        // Unmarshalling with a declared type binds the root element to the class whatever its
        // name, and getValue unwraps the JAXBElement.
        return unmarshaller.unmarshal(argReader, argClass).getValue();
    }

    private static XMLInputFactory newInputFactory() {
        XMLInputFactory factory = XMLInputFactory.newFactory();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory;
    }

    private static void close(XMLStreamReader argReader) {
        if (argReader != null) {
            try {
                argReader.close();
            } catch (XMLStreamException e) {
                LOG.debug("xmlParse", e.getMessage());
            }
        }
    }

    private static void setFeature(DocumentBuilderFactory argFactory, String argFeature, boolean argValue) {
        try {
            argFactory.setFeature(argFeature, argValue);
        } catch (ParserConfigurationException e) {
            // The failure is only logged: a parser lacking the feature still yields a usable
            // factory.
            LOG.debug("getDocumentBuilderFactory", argFeature + ": " + e.getMessage());
        }
    }

    private static void setAttribute(DocumentBuilderFactory argFactory, String argName, String argValue) {
        try {
            argFactory.setAttribute(argName, argValue);
        } catch (IllegalArgumentException e) {
            LOG.debug("getDocumentBuilderFactory", argName + ": " + e.getMessage());
        }
    }
}
