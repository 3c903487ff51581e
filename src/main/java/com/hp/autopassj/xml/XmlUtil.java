package com.hp.autopassj.xml;

import com.hp.autopassj.common.xml.XMLParser;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import java.io.File;
import java.io.InputStream;
import java.io.Writer;

/**
 * Converts XML to Local XML object and vice-versa.
 * 
 */
public class XmlUtil {

	/**
	 * Converts XML read from the input stream to local XML object
	 * 
	 * @param argInputStream: InputStream
	 * @param argObectClass:  XML Object Class
	 * @return local XML object
	 * @throws Exception
	 */
	public static synchronized Object xmlToObject(InputStream argInputStream, Class<?> argObectClass)
			throws Exception {
		// This method is synchronized on XmlUtil, so parse calls run one at a time. The
		// objectToXml methods are not synchronized.
		Object output = null;
		output = XMLParser.xmlParse(argInputStream, argObectClass);
		return output;
	}

	/**
	 * Converts local XML object to XML and store in specified location
	 * 
	 * @param argObject:      Object holds input data
	 * @param fileName:       XML file location name
	 * @param formattedOutput: Does local XML object to be written in XML
	 *                        informatted format.
	 * @return XML file
	 * @throws Exception
	 */
	public static File objectToXml(Object argObject, String fileName, boolean formattedOutput) throws Exception {
		// The File only names the path, and marshal writes the file there. Its parent directory
		// has to exist already.
		File outputFile = new File(fileName);

		// The context is looked up by the runtime class, so argObject must not be null. Its class
		// must carry @XmlRootElement, otherwise JAXB cannot marshal it as a top-level element.
		// SystemInfo, LicenseIds and ClientAttributes lack that annotation.
		JAXBContext jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(argObject.getClass());

		Marshaller marshaller = jaxbContext.createMarshaller();
		// True adds line breaks and indentation. The two-argument overloads pass false.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.valueOf(formattedOutput));
		marshaller.marshal(argObject, outputFile);
		return outputFile;

	}

	/**
	 * Converts local XML object to XML and store in specified location
	 * 
	 * @param argObject: Object holds input data
	 * @param fileName:  XML file location name
	 * @return XML file
	 * @throws Exception
	 */
	public static File objectToXml(Object argObject, String fileName) throws Exception {
		return objectToXml(argObject, fileName, false);
	}

	/**
	 * Converts local XML object to XML and writes it to the specified writer
	 * 
	 * @param argObject:      Object holds input data
	 * @param writer:         Writer the XML is written to
	 * @param formattedOutput: Does local XML object to be written in XML
	 *                        informatted format.
	 * @throws Exception
	 */
	public static void objectToXml(Object argObject, Writer writer, boolean formattedOutput) throws Exception {

		JAXBContext jaxbContext = APJAXBContextFactory.getInstance().getJaxBContext(argObject.getClass());

		Marshaller marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.valueOf(formattedOutput));
		// This method does not close the writer, so the caller owns it.
		marshaller.marshal(argObject, writer);

	}

	/**
	 * Converts local XML object to XML and writes it to the specified writer
	 * 
	 * @param argObject: Object holds input data
	 * @param writer:    Writer the XML is written to
	 * @throws Exception
	 */
	public static void objectToXml(Object argObject, Writer writer) throws Exception {
		objectToXml(argObject, writer, false);
	}
}
