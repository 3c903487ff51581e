package com.hp.autopassj.common.xml;

import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <h3>Utility class to work with W3C Document objects.</h3>
 * 
 * <p>Simplifies the work of modifying/creating attributes and elements.
 * Adds/Removes/Gets/Sets values and attributes from a given simple
 * slash separated path, where a component starting with '@' names an attribute.
 */
public class W3cDocumentHelper 
{
    private static final Logger LOG 
                          = Logger.getLogger(W3cDocumentHelper.class.getName());

    /**
     * One builder is shared by all instances. DocumentBuilder is not thread-safe, so the parse
     * calls below lock on it.
     */
    private static DocumentBuilder s_documentBuilder;

    /**
     * Shared as well. Callers lock on it only while creating and configuring a Transformer.
     */
    private static TransformerFactory s_transformerFactory;

    private Document m_document;

    /**
     * The name of the root document element.  
     * The root name of this document can not change once the document 
     * has been created.
     */
    private String m_rootElementName;

    static {  
		try {
            // Shared builder and transformer factory; users synchronize on them.
            DocumentBuilderFactory dbf = XMLParser.getDocumentBuilderFactory();      
            // Entity references stay as reference nodes in parsed documents instead of being
            // replaced by their text.
            dbf.setExpandEntityReferences(false);
            s_documentBuilder 
                = dbf.newDocumentBuilder();
            s_transformerFactory = XMLParser.getTransformerFactory();
        }
        catch (Exception ex) {
            // If setup fails, the class cannot be used. Later uses of it throw
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(ex);
        }   
	}

    /**
     * Creates a new object with a new document containing a root
     * element of the given name.
     *
     * @param rootElementName the name of the document root element
     *
     */
    public W3cDocumentHelper(final String rootElementName)
    {
        // setDocument compares every later document's root name against this name.
        m_rootElementName = rootElementName;
        m_document = s_documentBuilder.newDocument();
        m_document.appendChild(
                m_document.createElement(rootElementName));
    }

    /**
     * Returns the Document object for e.g adding attributes and elements.  Perhaps
     * easier done by using the provided methods but can be used this way.
     *
     * @return the Document
     */
    public Document getDocument()
    {
        return m_document;
    }
    
    /**
     * Sets the Document object to be used to manage the XML tree.  This
     * replaces any existing document object.
     *
     * @param w3cDoc the Document
     *
     * @throws IllegalArgumentException if the root element name does not
     * match that of the provided Document implementation
     */
    public void setDocument(final Document w3cDoc)
    {
        // check that the document has a correct root element name
        validateElementName(w3cDoc.getDocumentElement(), this.m_rootElementName);
        // Reached only when the root name matched, or when the document has no root element or
        // this helper has no root name.
        m_document = w3cDoc;
    }

    /**
     * Sets the Document object to be used to manage the XML tree based upon
     * the xml input.  This replaces any existing document object.
     *
     * @param xml the XML text defining the document
     *
     * @throws IllegalArgumentException if the root element name does not
     * match that of the provided Document implementation
     *
     * @throws SAXException if the xml is not well formed.
     */
    public void setDocument(final String xml)
        throws SAXException
    {
        try {
            // Parsing goes through the Reader overload, so the same root-name check applies.
            this.setDocument(new StringReader(xml));
        }
        catch (IOException ex) {
            // won't happen, string reader not doing IO.
        }
    }

    /**
     * Sets the root document element value, replacing any existing document
     * element.  Thus the node must be a valid root node of a document.
     *
     * @param w3cRoot the rootElement with any sub-nodes
     */
    public void setRootElement(final Element w3cRoot)
    {
        // Remove any existing root elements as one must NOT be used twice!
        this.clearChildren(this.m_document);
        // importNode makes a deep copy, so the element may come from another document. Later
        // setDocument calls still check against the constructor's root name.
        this.m_document.appendChild(
            this.m_document.importNode(w3cRoot, true));

        // Do not compare the Root Element name
    }

    /**
     * Sets the Document object to be used to manage the XML tree.  This
     * replaces any existing document object.
     *
     * @param stream the stream with contents defining the document
     *
     * @throws IllegalArgumentException if the root element name does not
     * match that of the provided Document implementation
     *
     * @throws IOException if an I/O exception occurred
     *
     * @throws SAXException if the stream contains an XML document that is not
     * well formed
     */
    public void setDocument(final InputStream argStream)
        throws SAXException, IOException
    {
        Document newDocument = null;

        // Only the parse holds the shared lock. If the root name check below fails, it throws
        // before assignment, so the current document is kept.
        synchronized (s_documentBuilder) {
            newDocument 
                = s_documentBuilder.parse(new InputSource(argStream));
        }

        this.setDocument(newDocument);
    }

    /**
     * Sets the Document object to be used to manage the XML tree.  This
     * replaces any existing document object.
     *
     * @param reader the Reader with contents defining the document
     *
     * @throws IllegalArgumentException if the root element name does not
     * match that of the provided Document implementation
     *
     * @throws IOException if an I/O exception occurred
     *
     * @throws SAXException if the stream contains an XML document that is not
     * well formed
     */
    public void setDocument(final Reader reader)
        throws SAXException, IOException
    {
        Document newDocument = null;
        
        // Same locking and check order as the InputStream overload.
        synchronized (s_documentBuilder) {
            newDocument
                = s_documentBuilder.parse(new InputSource(reader));
        }
        
        this.setDocument(newDocument);        
    }

    /**
     * Returns current document object as a String Object.
     */
    public String asXml() {
        return W3cDocumentHelper.asXml(this.getDocument(), false);
    }

    /**
     * Returns current document object as an InputStream,
     * including the standard document declaration.
     */
    public InputStream asXmlStream() {
        return W3cDocumentHelper.asXmlStream(this.getDocument(), false);
    }

    /**
     * Returns the xml of the node as an InputStream, with the XML declaration
     * included or omitted as requested by omitXMLDeclaration.
     *
     * If the omitXMLDeclaration argument is false, the xml document tag is included.
     */
    public static InputStream asXmlStream(final Node node, final boolean omitXMLDeclaration)
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            Transformer transformer = null;
            // Each call gets its own Transformer, so only its creation needs the factory lock. The
            // transform itself runs outside the lock.
            synchronized (s_transformerFactory) {
                transformer 
                    = s_transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, 
                    omitXMLDeclaration ? "yes" : "no");
            }
            transformer.transform(new DOMSource(node), new StreamResult(baos));
        }
        catch (Exception ex) {
            // On failure, the returned stream holds whatever was written, possibly nothing. Only a
            // warning is logged.
            W3cDocumentHelper.LOG.warn("asXmlStream", ex.toString());
        }

        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Returns the xml of the node as a String Object, with the XML declaration
     * included or omitted as requested by omitXMLDeclaration.
     *
     * If the omitXMLDeclaration argument is false, the xml document tag is included.
     */
    public static String asXml(final Node node, final boolean omitXMLDeclaration) {

		final StringWriter out = new StringWriter();
		try {
            Transformer transformer = null;
            synchronized (s_transformerFactory) {
                transformer 
                    = s_transformerFactory.newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, 
                    omitXMLDeclaration ? "yes" : "no");
            }
            transformer.transform(
		                new DOMSource(node), new StreamResult(out));
		}
        catch (Exception ex) {
            // On failure, the partial or empty text is returned and only a warning is logged.
            W3cDocumentHelper.LOG.warn("asXml", ex.toString());
        }
		
		return out.getBuffer().toString();		
	}

    /**
     * Set the text value of the node at the given path.  If any node in the
     * path does not exist it will be added.  A null value is stored as an
     * empty string.
     */
    public void setText(final String path, String value)
    {
        NullUtils.checkForValue(path, "setText:path");
        // A null value becomes an empty text node. getText later reads that node back as null.
        value = value != null ? value : "";
        this.setText(this.makeNode(path), value);
    }

    /**
     * Set the text value of a node.  If the node is an element, all of its
     * child nodes are replaced by a single text node; otherwise the node
     * value is set.
     *
     * @param node The XMLNode to which this property must be written
     * @param text A string containing text content for this node
     */
    public void setText(final Node node, final String text) {

        if (node instanceof Element) {
            final Element element = (Element)node;
            // Remove any existing child elements as one text node is expected
            this.clearChildren(element);
            element.appendChild(this.m_document.createTextNode(text));
        }
        else {
            // For an attribute node, this sets the attribute's value.
            node.setNodeValue(text);
        }
    }

    /**
     * Get the text value of the given path of the document element.
     *
     * @param path The path to the required node from the document element.
     *
     * @return The text value or null if none present
     */
    public String getText(final String path)
    {
        NullUtils.checkForValue(path, "getText:path");
        // Both a missing node and whitespace-only text give null. getNode reads path.charAt(0), so
        // the path must be non-empty.
        return W3cDocumentHelper.cleanString(this.getText(this.getNode(path)));
    }

    /**
     * Retrieve the value of named the attribute (e.g. id) from an element node.
     *
     * @param node      the element to retrieve the attribute from
     * @param attributeName the name of the attribute
     *
     * @return the trimmed attribute value or null if none present
     */
    public static String getAttribute(final Node node, final String attributeName) {

        String value = null;
        // A non-element node or a null name gives null.
        if (node.getNodeType() == Node.ELEMENT_NODE && attributeName != null) {
            final NamedNodeMap attributes = node.getAttributes();
            Node attribute;
            for (int i = 0; i < attributes.getLength() ; i++) {
                attribute = (Node)attributes.item(i);
                // Compares the full node name, so a prefixed attribute must be asked for with its
                // prefix, e.g. "x:id".
                if (attribute.getNodeName().equals(attributeName)) {
                    value = attribute.getNodeValue();
                    break;
                }
            }
        }
        return W3cDocumentHelper.cleanString(value);
    }

    /**
     * Return the first element with the given name under the parent node or null
     * if none present.  The name is case sensitive.
     * <i>If more than one sibling node has the name, the first one found is
     * returned.</i>
     *
     * @param node      the parent node
     * @param nodeName  the name of the desired child node
     *
     * @return the named child node or null if none present
     */
    public static Node getNamedChild(final Node node, final String nodeName) {
        final NodeList nodelist = node.getChildNodes();
        Node child;
        Node namedChild = null;
        for (int i = 0; i < nodelist.getLength(); i++) {
            child = nodelist.item(i);
            // Check that it is an element and its name if checked.
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(nodeName)) {
                namedChild = child;
                break;
            }
        }
        return namedChild;
    }

    /**
     * Get the text value of an element node or attribute node.
     * If the node is an element node, the value of its first child
     * text node is returned, or null.
     *
     * @param node The XMLNode from which the first child is
     *             to have its value returned
     *
     * @return The text value node of given node
     *         or null if no text value is present.
     */
    public static String getText(final Node node)
    {
        String text = null;

        if (node instanceof Element) {
            // we return the first child's value or null
            final Node child = node.getFirstChild();
            // Only the first child is examined. In <a><b/>text</a> the first child is an element,
            // so the result is null. CDATA sections are Text nodes and are read.
            text = (child instanceof Text) ? child.getNodeValue() : null;
        }
        else if (node instanceof Attr) {
            text = node.getNodeValue();
        }
        
        return W3cDocumentHelper.cleanString(text);
    }

    /**
     * Retrieve the textual contents of the element only.
     * If there are 2 text sections e.g. 
     * <pre>
     *     &lt;element2&gt;text1
     *         &lt;ignored/&gt;
     *     text2&lt;/element2&gt; 
     * </pre>
     * The contents 'text1' and 'text2' would be returned as "text1text2".
     * 
     * @param node The parent node to return the text contents of.
     *
     * @return The value of the element
     */
    public static String getTextContents(final Node node)
    {
        final StringBuilder contents = new StringBuilder();

        final NodeList childNodes = node.getChildNodes();
        for (int i=0; i < childNodes.getLength(); i++) {
            // Only direct TEXT_NODE children are joined. CDATA sections and text inside child
            // elements are left out, and nothing is trimmed.
            if (childNodes.item(i).getNodeType() == Node.TEXT_NODE) {
                contents.append(childNodes.item(i).getNodeValue());
            }
        }

        return contents.toString();
    }


    /**
     * Return the node of the given path of the document element.
     * If any element in the given path does not exist it will be created.
     * Also note that if the last element in the path is an attribute then it
     * can be added to an existing element using the path syntax e.g.
     * <pre>&lt;run attrib="attribute's text"/&gt; 
     * path argument may be "run/@attrib".</pre>
     * 
     * <p>An empty path or "/" returns the document element.</p>
     *
     * @param path The path to the required node from the document element.
     *
     * @return The element node or the attribute node requested
     *         by the given path.
     */
    public Node makeNode(String path)
    {
        Node node = null;
        // A null, blank or "/" path returns the document element without walking.
        if (!StringUtils.isNullOrWhitespace(path) && !"/".equals(path)) {
            Element parent = this.m_document.getDocumentElement();
            
            // remove leading slash
            if (path.charAt(0) == '/') {
                path = path.substring(1);
            }
            
            // split drops a trailing empty part, so "a/b/" acts as "a/b". "a//b" yields an empty
            // component, on which charAt(0) throws StringIndexOutOfBoundsException.
            String[] components = path.split("/");
            
            for (int i = 0; i < components.length; i++) {
                String name = components[i];
                
                // parent is left unchanged for an attribute, so a component after it is resolved
                // under the same element: "a/@x/b" creates b under a.
                if (name.charAt(0) == '@') {
                    // found attribute
                    name = name.substring(1);
                    
                    node = parent.getAttributeNode(name);
                    
                    if (node == null) {
                        node = this.m_document.createAttribute(name);
                        parent.setAttributeNode((Attr)node);
                    }
                }
                else {
                    // Search for an existing tree.
                    node = parent.getFirstChild();
                    // The first child with a matching name is reused, so "a/b" never adds a second
                    // b while one already exists.
                    while (node != null && !name.equals(node.getNodeName())) {
                        node = node.getNextSibling();
                    }

                    // If null, create it.
                    if (node == null) {
                        parent = (Element)parent.appendChild(
                                this.m_document.createElement(name));
                        node = parent;
                    }
                    else {
                        // Found it, reuse it.
                        parent = (Element)node;
                    }
                }
            }
        }
        else {
            node = this.getDocument().getDocumentElement();
        }
        
        return node;
    }

    /**
     * Add a node to the document root.
     *
     * @param node a node to add
     */
    public void importNode(final Node node)
    {
        // An empty path makes makeNode return the document element.
        this.importNode(node, "");
    }

    /**
     * Add a node to an existing path in the document.
     * If the path does not exist it will be created.
     *
     * @param node a node to add
     * @param path the parent path to add node
     */
    public void importNode(final Node node, final String path) {
        
        // Get the node that this will be added to.
        // If the node does not exists it will be created.
        Node parentNode = this.makeNode(path);
        
        // A node from another document cannot be appended directly, so a deep copy owned by this
        // document is appended instead.
        Node importedNode = this.getDocument().importNode(node, true);
        
        parentNode.appendChild(importedNode);
    }

    /**
     * Retrieves a node based on a path. The path must match an existing
     * entry in the xml tree.
     *
     * @param path a path containing a single node
     *
     * @return the Node at the end of the path.
     *         This may be null if the node does not exist.
     */
    public Node getNode(final String path) {
        // Unlike makeNode, nothing is created. A null or empty path throws here.
        Element parent = this.m_document.getDocumentElement();
        Node node = null;

        // remove leading slash
        String xPath = (path.charAt(0) == '/') ? path.substring(1) : path; 

        String[] eNames = xPath.split("/");

        for (int i = 0; i < eNames.length; i++) {
            String cName = eNames[i];

            if (cName.charAt(0) == '@') {
                // get the attribute node of the current element
                cName = cName.substring(1);
                // A missing attribute leads to a null result only when it is the last component.
                // Otherwise the next name is searched under the same element.
                node = parent.getAttributeNode(cName);
            }
            else {
                // Search for an existing element

                node = parent.getFirstChild();
                while (node != null && !cName.equals(node.getNodeName())) {
                    node = node.getNextSibling();
                }

                // With components left, the walk ends early: in "a/b/c" with no b, null is
                // returned.
                if (!(node instanceof Element)) {
                    // not found or not an element, stop here
                    return node;
                }
                parent = (Element)node;
            }
        }

        return node;
    }

	/**
	 * Clear all children from the given node.
	 * 
	 * @param node     The node to remove children from
	 */    
	public void clearChildren(final Node node) {
	    
	    // The previous sibling is read before each removal, so the walk stays valid while the
	    // child list shrinks from the end.
	    Node child = node.getLastChild();
	    
	    Node delete;
	    while (child != null) {
	    	// store the delete value and get the previous sibling
	        delete = child;
	        child = delete.getPreviousSibling();
	        node.removeChild(delete);
	    }
	}

	/**
     * Remove any child children of the given name from the given node.
     * 
     * @param element  The element to remove children from
     * @param name     The name to match in element before removing
     */
	public void clearChildren(final Element element, final String name)
	{
	    // Same backward walk as clearChildren(Node). The name must not be null.
	    Node child = element.getLastChild();
	    
	    Node delete;
	    while (child != null) {
	        // check the child's name
	        if (name.equals(child.getNodeName())) {
	        	// store the delete value and get the previous sibling
	            delete = child;
	            child = delete.getPreviousSibling();
	            element.removeChild(delete);
	        }
	        else {
	        	// get the previous sibling
	            child = child.getPreviousSibling();
	        }
	    }
	}

	/**
     * Checks that the element is of the required element name.  If not
     * an IllegalArgumentException is thrown.
     *
     * @param element             the element to check
     * @param requiredElementName the required element name
     *
     * @throws IllegalArgumentException if the check fails
     */
    private void validateElementName(
            final Element element, final String requiredElementName)
    throws IllegalArgumentException
    {
        // A document with no root element, or a helper with no root name, passes. The message is
        // the actual name, then the required one.
        if (element != null && requiredElementName != null
            && !requiredElementName.equals(element.getNodeName())) {
            throw new IllegalArgumentException(
                element.getNodeName() + " " + requiredElementName);
        }
    }
    
    
    /**
     * Returns the classname with the base package name stripped off.
     */
    @Override
    public String toString() {
        String name = this.getClass().getName();
        // For example "W3cDocumentHelper[root]", or "{null}" in place of the name when the
        // document has no root element.
        name = name.substring(name.lastIndexOf(".")+1);
        return name
            // include the root element's name if set
            + "[" + ((this.m_document.getDocumentElement() == null) ? "{null}"
                       : this.m_document.getDocumentElement().getNodeName()) + "]";
    }

	/**
	 * Cleans white space from the string, including <code>null</code> and
	 * converts to <code>null</code> if the result is an empty String.
	 * <p>
	 * Also see the {@link StringUtils#isNullOrWhitespace(String)} method.
	 * </p>
	 * 
	 * @param string    The string to clean, may be <code>null</code>
	 * 
	 * @return The cleaned string or <code>null</code>
	 */
	private static String cleanString(String string) {
		// " a " gives "a". Both null and "  " give null.
		string = (string == null) ? "" : string.trim();
		return ("".equals(string)) ? null : string;
	}
	
	
    /**
     * 
     * Create a copy of the given XML document
     * 
     * @param doc The xml document to copy
     * 
     * @return A copy of the given XML document, or null if the argument is null
     */
    public static Document copyDocument(Document doc) throws Exception {
        final String methodName = "copyDocument";
    	
    	LOG.debug(methodName, "Starting");
    	
    	if(null == doc){
    		LOG.debug(methodName, "Document is null or empty. Document copy failed");
			return null;
		}
        
		// This uses its own builder rather than the shared one, so no lock is taken.
		DocumentBuilderFactory dbf = XMLParser.getDocumentBuilderFactory();

        DocumentBuilder builder = dbf.newDocumentBuilder();
        
        Node rootToCopy = doc.getDocumentElement();
        
        Document copiedDocument = builder.newDocument();
        // Only the document element is copied. A doctype, or comments outside the root, is not
        // carried over.
        Node copiedRootNode = copiedDocument.importNode(rootToCopy, true);
        
        copiedDocument.appendChild(copiedRootNode);
        
        LOG.debug(methodName, "Completed");
        
        return copiedDocument;
    }

}
