package com.hp.autopassj.common.xml;

import com.hp.autopassj.common.util.NullUtils;
import com.hp.autopassj.services.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * <h3>Utility class only containing static methods supporting W3C Document
 * service operations</h3>
 *
 *
 */
public class W3cUtils {
    
    /**
     * XML outputs to with line formatting including indentation.
     */
    public static final int INDENT = 0x01;

    /**
     * XML outputs to omit the XML declaration at the start of the document;
     * <code>&lt;?xml version="1.0" encoding="UTF-8" standalone="no"?&gt;</code>
     */
    public static final int OMIT_XML_DECLARATION = 0x02;

    /**
     * The default options to use when outputing contents of a W3C Document
     * object.
     *
     * @see W3cUtils#INDENT
     * @see W3cUtils#OMIT_XML_DECLARATION
     */
    public static final int DEFAULT_OUTPUT_OPTIONS = (INDENT | OMIT_XML_DECLARATION);

    /**
     * Default charset for the two- and three-argument save methods.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8"); 

    private static final Logger LOG 
                                   = Logger
                                   .getLogger(W3cUtils.class.getPackage().getName());
    
    /**
     * No instances; all members are static.
     */
    private W3cUtils() {}
    
    /**
     * Save the given document to the specified file in UTF-8 encoding
     *
     * @param node The node to save
     * @param file   The file to save to
     *
     * @throws IOException If there is a problem writing the file.
     */
    public static void save(final Node node, final File file)
    throws IOException {
        // With the defaults, output is UTF-8, indented, and has no XML declaration (options 0x03).
        W3cUtils.save(node, file, UTF8_CHARSET, DEFAULT_OUTPUT_OPTIONS);
    }

    /**
     * Save the given document to the specified file in the specified character
     * set encoding
     *
     * @param node The node to save
     * @param file    The file to save to
     * @param charset The character set of the file
     *
     * @throws IOException If there is a problem writing the file.
     */
    public static void save(final Node node, final File file, final Charset charset)
    throws IOException {
        W3cUtils.save(node, file, charset, DEFAULT_OUTPUT_OPTIONS);
    }

    /**
     * Save the given document to the specified file in the specified character
     * set encoding.
     *
     * @param node The node to save
     * @param file    The file to save to
     * @param encoding The name of the character set of the file
     *
     * @throws IOException                   If there is a problem writing the file.
     * @throws IllegalCharsetNameException  If the given character set name is illegal
     */
    public static void save(final Node node, final File file, final String encoding)
    throws IOException, UnsupportedEncodingException, IllegalCharsetNameException {
        // Charset.forName throws IllegalCharsetNameException, or UnsupportedCharsetException for a
        // valid but unknown name, before the file is touched.
        W3cUtils.save(node, file, Charset.forName(encoding));
    }

    /**
     * Save the given document to the specified file in the specified character
     * set encoding.
     * 
     * <p>For options see:
     *    <code>{@link W3cUtils#INDENT}, {@link W3cUtils#OMIT_XML_DECLARATION}</code></p>
     *
     * @param node The node to save
     * @param file    The file to save to
     * @param charset The character set of the file
     * @param options The output formatting options
     *
     * @throws IOException                   If there is a problem writing the file.
     */
    public static void save(final Node node, final File file, final Charset charset, final int options)
    throws IOException {
        NullUtils.checkForValue(file, "save:file");
        NullUtils.checkForValue(charset, "save:charset");

        Writer writer = null;
        // The file is created or truncated when the stream opens, before the transformer is built.
        // A later failure leaves an empty or partial file.
        try {
            // Prepare to write the document in the chosen encoding
            writer = new OutputStreamWriter(new FileOutputStream(file), charset);

            final Transformer transformer = W3cUtils.getXmlTransformer(charset, options);

            // Write the file out
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            writer.flush();
        }
        catch(Exception e) {
            // This may be IO but may be the other Exceptions, not just IO
            final IOException e1 = new IOException(
                "save() " + file.getAbsolutePath() + e.toString());
            // Every failure, including transformer errors, is rethrown as IOException with the
            // original as its cause.
            e1.initCause(e);
            throw e1;
        }
        finally {
            // Closing also flushes the writer's buffered output. A failure here is logged, not
            // thrown.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch(IOException e) {
                // Can't do much but log it
                LOG.warn("W3cUtils.save() ", "Writer " + file.getAbsolutePath() + e.toString());
            }
        }

    }

    /**
     * Retrieves the Document representing the given file.
     *
     * @param file The file to parse for the document
     *
     * @throws IOException If there is a problem reading or parsing the file.
     */
    public static Document getDocument(final File file)
    throws IOException {
        FileInputStream fis = null;
        Document document = null;

        try {
            // The parser gets raw bytes, so the encoding named in the XML declaration is applied.
            fis = new FileInputStream(file);
            final DocumentBuilderFactory dbf
                    = XMLParser.getDocumentBuilderFactory();
            // Entity references are kept as reference nodes, as in W3cDocumentHelper.
            dbf.setExpandEntityReferences(false);
            final DocumentBuilder docBuilder
                    = dbf.newDocumentBuilder();

            document = docBuilder.parse(new InputSource(fis));

        } catch (final Exception e) {
            // This may be IO but may be the other Exceptions, not just IO
            final IOException e1 = new IOException(
                    file.getAbsolutePath() + e.toString());
            e1.initCause(e);
            throw e1;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (final IOException e) {
                // Can't do much but log it
                LOG.warn("W3cUtils.getDocument() ", "FileReader " + file.getAbsolutePath() + e.toString());
            }
        }

        return document;
    }

    /**
     * Returns the XML string form of the node and children..
     *
     * @param options For formatting including indentation and XML declaration. See:
     *            <code>{@link W3cUtils#INDENT}, {@link W3cUtils#OMIT_XML_DECLARATION}</code></p>
     */
    public static String asXml(final Node node, final int options) {
		
		final StringWriter out = new StringWriter();
		
		try {
		    final TransformerFactory transformerFactory = TransformerFactory.newInstance();
		    try {
		    	// All three settings share one try. If the factory rejects one, the ones after it
		    	// are skipped and only a warning is logged.
		    	transformerFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
		    	transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
		    	transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
		    } catch (Exception e) {
		    	LOG.warn("W3cUtils.asXml() ", e.getMessage());
		    }

		    final Transformer transformer = transformerFactory.newTransformer();

		    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		    // Bit 0x02 controls the declaration and bit 0x01 controls indentation. For example,
		    // options 0 gives a declaration and no indentation.
		    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, 
		    			containsOption(options, OMIT_XML_DECLARATION) ? "yes" : "no");
		    transformer.setOutputProperty(OutputKeys.INDENT, 
	    			containsOption(options, INDENT) ? "yes" : "no");
		    transformer.transform(new DOMSource(node), new StreamResult(out));
		} catch (Exception ex) {
			// On failure, the partial or empty text is returned with only a warning.
			LOG.warn("W3cUtils.asXml() ", ex.getMessage());
		}
		
		return out.getBuffer().toString();
	}

    /**
     * Returns the XML string form of the node and children using the default output options.
     */
    public static String asXml(final Node node) {
        return W3cUtils.asXml(node, DEFAULT_OUTPUT_OPTIONS);
    }

    /**
     * Get the transformer to write this XML as a File.
     *
     * @return a transformer, never <code>null</code>
     */
    private static Transformer getXmlTransformer(final Charset charset, final int options)
    throws TransformerConfigurationException {
		final TransformerFactory transformerFactory = TransformerFactory.newInstance();

		try {
			transformerFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
			transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
			transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
		} catch (Exception e) {
			LOG.warn("W3cUtils.getXmlTransformer() ", e.getMessage());
		}

		final Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.INDENT, 
				containsOption(options, INDENT) ? "yes" : "no");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, 
				containsOption(options, OMIT_XML_DECLARATION) ? "yes" : "no");
		if(charset != null) {
			// The declared encoding follows the Charset given to the writer in save, so a written
			// declaration names the encoding actually used.
			transformer.setOutputProperty(OutputKeys.ENCODING, 
					charset.displayName());
		}
		
		return transformer;
	}

    /**
     * Returns true if the bitmask is set to contain the option.
     */
    private static boolean containsOption(final int bitmask, final int option) {
        // Every bit in option must be set: containsOption(0x03, 0x01) is true, but
        // containsOption(0x01, 0x03) is false.
        if ((bitmask & option) == option)
            return true;
        return false;
    }

}
