package com.hp.autopassj.core.common.cf.net;

import com.hp.autopassj.common.xml.XMLUtils;
import com.hp.autopassj.cryptolib.cp.CommunicationProtocol;
import com.hp.autopassj.cryptolib.cp.CommunicationProtocolFactory;
import com.hp.autopassj.services.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.w3c.dom.Document;

/**
 * Manages the response of HTTP method calls
 * 
 */
public class HttpResponse {

	
	private static final Logger LOGGER = Logger.getLogger(HttpResponse.class.getName());
	private int m_responseCode;
	
	private static final int BUFF_SIZE = 1024;
	
	/** Type of the response */
	private String m_contentType;
	
	private ByteArrayInputStream m_inputStream;
	private ByteArrayInputStream m_errorStream;
	
	private Document m_document;
	
	/**
	 * Constructs HttpResponse for the given HTTP method.
	 * 
	 * @param conn {@link HttpURLConnection} HTTP method 
	 * @throws IOException
	 */
	public HttpResponse(HttpURLConnection conn) throws IOException {
		
		m_responseCode = conn.getResponseCode();		
		m_contentType = conn.getContentType();
		
		// Only 200, 201, 202 and 206 count as success and fill m_inputStream. Every other code
		// leaves m_inputStream null and fills m_errorStream instead.
		if (m_responseCode == HttpURLConnection.HTTP_OK || m_responseCode == HttpURLConnection.HTTP_CREATED || m_responseCode == HttpURLConnection.HTTP_ACCEPTED || m_responseCode == HttpURLConnection.HTTP_PARTIAL) {
			m_inputStream = storeInBufferStream(conn);
		}  else {
			m_errorStream = storeErrRespInBufferStream(conn);
		}
		
		// Only content types starting with "text/xml" are parsed into m_document. The type comes
		// from the header, not from the body.
		if(m_inputStream != null && m_contentType != null && m_contentType.startsWith("text/xml")) {
			handleXMLResponse(m_inputStream);		
		} 		
		
	}
	
	/**
	 * Constructs an empty response with no content and content type.
	 */
	public HttpResponse()
	{
		
	}

	/**
	 * Gets {@link InputStream} and returns after decompressing
	 * @param argConn
	 * @return
	 * @throws IOException
	 */
	private InputStream getZipInputStream(HttpURLConnection argConn) throws IOException {
		String contentEncoding = argConn.getHeaderField("Content-Encoding");
		InputStream inputStream = argConn.getInputStream();
		
		// Decompression happens only for the exact value "gzip", ignoring surrounding whitespace.
		// Any other encoding returns the raw stream.
		if(contentEncoding != null && contentEncoding.trim().equals("gzip")) {
			GZIPInputStream gzis = new GZIPInputStream(inputStream);
			inputStream = gzis;
		}
		
		return inputStream;
	}
	
	/**
	 * Gets {@link InputStream} and returns after decrypting using 
	 * communication protocol
	 * @param argConn
	 * @param argInputStream  {@link InputStream}
	 * @return {@link InputStream} after decrytion
	 * @throws IOException
	 */
	private InputStream getDecryptedStream(HttpURLConnection argConn, InputStream argInputStream) throws IOException
	{
		String contentEncryption = argConn.getHeaderField("Content-Encryption");
		InputStream inputStream = argInputStream;
		// Without a Content-Encryption header the stream passes through unchanged. With one, the
		// header value selects the protocol and the whole body is decrypted before the first read.
		if(contentEncryption != null)
		{
			CommunicationProtocol cp = CommunicationProtocolFactory.getCommunicationProtocol(contentEncryption);
			inputStream = new EncryptedInputStream(argInputStream, cp);
		}
		return inputStream;
	}
	
	/**
	 * Stores the {@link InputStream} to {@link ByteArrayInputStream}
	 * @param argConn {@link HttpURLConnection}
	 * @return {@link ByteArrayInputStream}
	 * @throws IOException
	 */
	private ByteArrayInputStream storeInBufferStream(HttpURLConnection argConn) throws IOException
	{
		// The wrapping order matters: the raw body is gunzipped first, then decrypted. zipIs is a
		// separate resource because EncryptedInputStream keeps InputStream's no-op close().
		// Resources close in reverse order.
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFF_SIZE * 5);
				InputStream zipIs = getZipInputStream(argConn);
				InputStream is = getDecryptedStream(argConn, zipIs);
				) 
		{
			
			byte[] buffer = new byte[BUFF_SIZE];
			int count = is.read(buffer);
			while (count != -1) {
				baos.write(buffer, 0, count);
				count = is.read(buffer);
			}
			
			// The connection body is fully read here, so later reads come from memory and can be
			// rewound.
			return new ByteArrayInputStream(baos.toByteArray());
		}
	}

	/**
	 * Stores the {@link InputStream} to {@link ByteArrayInputStream} for
	 * error reposne
	 * @param argConn {@link HttpURLConnection}
	 * @return {@link ByteArrayInputStream}
	 * @throws IOException
	 */
	private ByteArrayInputStream storeErrRespInBufferStream(HttpURLConnection argConn) throws IOException
	{
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFF_SIZE * 5);				
				InputStream is = argConn.getErrorStream();				
				) 
		{
			
			byte[] buffer = new byte[BUFF_SIZE];
			
			// getErrorStream() returns null when there is no error body. The result is then an
			// empty buffer, never null. A null resource is skipped when the try block closes.
			if (null != is) {
				int count = is.read(buffer);
				while (count != -1) {
					baos.write(buffer, 0, count);
					count = is.read(buffer);
				}
				
			}
			
			return new ByteArrayInputStream(baos.toByteArray());
			
		}
		
	}
	
	/**
	 * Reads the response and constructs XML {@link Document}	
	 * @param argInputStream {@link InputStream}
	 * @throws IOException
	 */
	private void handleXMLResponse(InputStream argInputStream) throws IOException
	{
		try {
			m_document = XMLUtils.build(argInputStream);
		} catch (Exception e) {
			// Any parse failure is rethrown as IOException, so callers handle a single exception
			// type.
			throw new IOException(e);
		}
	}
	
	/**
	 * Gets the XML document. Applicable for XML responses only.
	 * @return {@link Document}
	 */
	public Document getDocument() {
		return m_document;
	}

	/**
	 * Gets the HTTP status code of the response
	 * @return HTTP status code
	 */
	public int getStatusCode() 
	{
		return m_responseCode;
	}	
	
	/**
	 * Gets the response as {@link InputStream}
	 * @return {@link InputStream}
	 */
	public InputStream getInputStream()
	{
		return m_inputStream;
	}
	
	/**
	 * Gets the error response as {@link InputStream}
	 * @return {@link InputStream}
	 */
	public InputStream getErrorStream()
	{
		return m_errorStream;
	}	
	
	/**
	 * Gets the response as string
	 * @return response as string
	 */
	public String getResponseAsString() 
	{
		// This drains m_inputStream, so a second call returns an empty string unless
		// resetInputAndErrorStream() runs in between. Bytes are decoded with the platform default
		// charset.
		// The whole body is decoded at once, so a character is never split between reads.
		if (m_inputStream == null) {
			return "";
		}
		return new String(m_inputStream.readAllBytes());
	}

	/**
	 * Resets the input stream and error stream
	 * @throws IOException
	 */
	public void resetInputAndErrorStream() throws IOException
	{
		if (null != m_inputStream) {
			// ByteArrayInputStream.reset() rewinds to the mark. The mark is the start unless
			// mark() was called.
			m_inputStream.reset();
		}
		
		if (null != m_errorStream) {
			m_errorStream.reset();
		}
		
	}
	
	/**
	 * Gets the error response as string
	 * @return error response as string
	 */
	public String getErrorResponseAsString() 
	{
		// Like getResponseAsString(), this drains m_errorStream and decodes it at once.
		if (m_errorStream == null) {
			return "";
		}
		return new String(m_errorStream.readAllBytes());
	}
	
	/**
	 * Gets the content type
	 * @return content type
	 */
	public String getContentType() 
	{
		return m_contentType;
	}
	
	/**
	 * Sets the content type
	 * @param contentType
	 */
	public void setContentType(String contentType)
	{
		m_contentType = contentType;
	}

	/**
	 * Returns the response code
	 * @return
	 */
	public int getResponseCode() {		
		// Returns the same value as getStatusCode().
		return this.m_responseCode;
	}
	
	/**
	 * Sets response code during httpcall
	 * @param argResponseCode
	 */
	public void setResponseCode(int argResponseCode) 
	{
		m_responseCode = argResponseCode;
	}
	
	/**
	 * Sets input stream as received http call
	 * @param argInputStream 
	 */
	public void setInputStream(ByteArrayInputStream argInputStream)
	{
		m_inputStream = argInputStream;
	}

	/**
	 * Sets the error stream
	 * @param argErrorStream
	 */
	public void setErrorStream(ByteArrayInputStream argErrorStream)
	{
		m_errorStream = argErrorStream;
	}
	
	public void setDocument(Document argDocument)
	{
		m_document = argDocument;
	}
}
