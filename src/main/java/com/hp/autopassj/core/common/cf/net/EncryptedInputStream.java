/*
 * Reads the given stream to its end at construction, decrypts the collected bytes with the
 * protocol's crypto 2, and then serves the result byte by byte from memory. The source is not read
 * again after the constructor returns.
 */
package com.hp.autopassj.core.common.cf.net;

import com.hp.autopassj.cryptolib.cp.CommunicationProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedInputStream extends InputStream
{
	private CommunicationProtocol m_commProtocol;
	private ByteArrayInputStream m_bais;
	
	/**
	 * Create decrypting InputStream
	 * @param argInputStream InputStream
	 * @param cp communication protocol used for decryption
	 * @throws IOException 
	 */
	public EncryptedInputStream(InputStream argInputStream, CommunicationProtocol cp) throws IOException
	{
		m_commProtocol = cp;
		// Must follow the assignment above, since init uses m_commProtocol.
		init(argInputStream);
	}

	/**
	 * initialize buffer input stream
	 * @param argInputStream
	 * @throws IOException
	 */
	private void init(InputStream argInputStream) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int count = argInputStream.read(b);
		while(count != -1)
		{
			baos.write(b, 0, count);
			count = argInputStream.read(b);
		}		
		byte[] encryptedByte = m_commProtocol.getCrypto(2).decrypt(baos.toByteArray());
		m_bais = new ByteArrayInputStream(encryptedByte);
	}

	public int read() throws IOException
	{
		// Returns -1 once every decrypted byte has been read.
		return m_bais.read();
	}
}
