/*
 * Builds, parses and serialises DOM documents. Every parser and transformer comes from XMLParser's
 * restricted factories, and the namespace and parsing options are set here on each call. Elements
 * are created with createElementNS through one helper that maps an empty namespace to none, and
 * appendChildElement places them under a parent or under the document root. writeDocument
 * serialises to the caller's stream; getDocumentAsStream serialises into memory so the XML can be
 * read again.
 */
package com.hp.autopassj.common.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM helpers: building, creating and writing documents and adding elements to them. Parsers
 * come from {@link XMLParser#getDocumentBuilderFactory()}, so no external entity is read.
 */
public final class XMLUtils {

    private XMLUtils() {
    }

    /**
     * Creates an empty document.
     *
     * @param argNamespaceAware          whether the parser is namespace aware
     * @param argIgnoringComments        whether comments are left out of parsed documents
     * @param argIgnoringContentWhitespace whether whitespace between elements is left out of
     *                                   parsed documents
     * @param argValidating              whether parsed documents are validated
     * @return the new document
     * @throws ParserConfigurationException when no parser fits the settings
     */
    public static Document newDocument(boolean argNamespaceAware, boolean argIgnoringComments,
            boolean argIgnoringContentWhitespace, boolean argValidating) throws ParserConfigurationException {
        DocumentBuilderFactory factory = XMLParser.getDocumentBuilderFactory();
        // The options are set on a fresh factory each call, so one caller's settings never reach
        // another.
        factory.setNamespaceAware(argNamespaceAware);
        factory.setIgnoringComments(argIgnoringComments);
        factory.setIgnoringElementContentWhitespace(argIgnoringContentWhitespace);
        factory.setValidating(argValidating);
        return factory.newDocumentBuilder().newDocument();
    }

    /**
     * Parses XML into a namespace-aware document. A {@link ByteArrayInputStream} is left where
     * it was before the call, so the same bytes can be read again afterwards; other streams are
     * read to their end.
     *
     * @param argInputStream the XML
     * @return the document
     * @throws ParserConfigurationException when no parser can be made
     * @throws SAXException                 when the XML is not well formed
     * @throws IOException                  when the stream cannot be read
     */
    public static Document build(InputStream argInputStream)
            throws ParserConfigurationException, SAXException, IOException {
        if (argInputStream == null) {
            // A null stream is reported as IOException, the same type as a read failure.
            throw new IOException("No XML to parse");
        }
        DocumentBuilderFactory factory = XMLParser.getDocumentBuilderFactory();
        // Namespace awareness is on, so parsed elements keep their namespace URIs and local names.
        factory.setNamespaceAware(true);
        ByteArrayInputStream rewindable = null;
        // For a ByteArrayInputStream the current position is marked; its read limit is ignored, so
        // the 0 passed still allows a reset after the whole document has been read.
        if (argInputStream instanceof ByteArrayInputStream) {
            rewindable = (ByteArrayInputStream) argInputStream;
            rewindable.mark(0);
        }
        try {
            return factory.newDocumentBuilder().parse(argInputStream);
        } finally {
            if (rewindable != null) {
                // The reset runs in finally, so even a failed parse leaves the bytes ready to read
                // again; closing a ByteArrayInputStream has no effect, so a close by the parser
                // does not prevent it.
                rewindable.reset();
            }
        }
    }

    /**
     * Adds a new element as the last child of the given element.
     *
     * @param argParent    the parent element
     * @param argNameSpace the namespace URI of the new element, null for none
     * @param argTagName   the tag name
     * @return the new element
     */
    public static Element appendChildElement(Element argParent, String argNameSpace, String argTagName) {
        // The element is made by the parent's owner document, because DOM refuses to append a node
        // that belongs to another document.
        Element element = createElement(argParent.getOwnerDocument(), argNameSpace, argTagName);
        argParent.appendChild(element);
        return element;
    }

    /**
     * Adds a new element to the document: as its document element, or, when it has one already,
     * as the last child of that element.
     *
     * @param argDocument  the document
     * @param argNameSpace the namespace URI of the new element, null for none
     * @param argTagName   the tag name
     * @return the new element
     */
    public static Element appendChildElement(Document argDocument, String argNameSpace, String argTagName) {
        Element element = createElement(argDocument, argNameSpace, argTagName);
        Node root = argDocument.getDocumentElement();
        // A document accepts only one element child, so once a root exists the new element goes
        // under it instead.
        if (root == null) {
            argDocument.appendChild(element);
        } else {
            root.appendChild(element);
        }
        return element;
    }

    /**
     * Adds text as the last child of the element.
     *
     * @param argElement the element
     * @param argText    the text
     */
    public static void appendTextNode(Element argElement, String argText) {
        // The text node is made by the element's own document; markup characters in the text stay
        // text and are escaped on output.
        argElement.appendChild(argElement.getOwnerDocument().createTextNode(argText));
    }

    /**
     * Writes the document as UTF-8 XML.
     *
     * @param argDocument     the document
     * @param argOutputStream where it is written; not closed here
     * @throws ParserConfigurationException when the document cannot be prepared for writing
     * @throws TransformerException         when the document cannot be written
     */
    public static void writeDocument(Document argDocument, OutputStream argOutputStream)
            throws ParserConfigurationException, TransformerException {
        if (argDocument == null) {
            // A null document is refused up front as ParserConfigurationException, which
            // getDocumentAsStream rewraps.
            throw new ParserConfigurationException("No document to write");
        }
        Transformer transformer = XMLParser.getTransformerFactory().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        // With indentation off no whitespace is added, so the bytes match the tree as built.
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        transformer.transform(new DOMSource(argDocument), new StreamResult(argOutputStream));
    }

    /**
     * The document as UTF-8 XML in memory. The stream returned is a
     * {@link ByteArrayInputStream}, so it can be reset and sent again.
     *
     * @param argDocument the document
     * @return the XML
     * @throws TransformerException when the document cannot be written
     */
    public static InputStream getDocumentAsStream(Document argDocument) throws TransformerException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeDocument(argDocument, out);
        } catch (ParserConfigurationException e) {
            // The null-document error is rethrown as TransformerException, so this method declares
            // a single checked type.
            throw new TransformerException(e.getMessage(), e);
        }
        // The bytes are copied into a ByteArrayInputStream, which supports mark and reset and so
        // can be passed to build more than once.
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static Element createElement(Document argDocument, String argNameSpace, String argTagName) {
        // Null and empty namespace both mean no namespace: for "" and tag "a" the element has a
        // null namespace URI.
        String nameSpace = argNameSpace == null || argNameSpace.length() == 0 ? null : argNameSpace;
        // createElementNS reads a prefixed tag such as "p:a" as prefix p and local name a.
        return argDocument.createElementNS(nameSpace, argTagName);
    }
}
