/*
 * Reads the given stream to its end at construction, encrypts the collected bytes with the
 * protocol's crypto 1, and then serves the ciphertext byte by byte from memory, so an input stream
 * can yield encrypted data.
 */
package com.hp.autopassj.core.common.cf.net;

import com.hp.autopassj.cryptolib.cp.CommunicationProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedInputStreams extends InputStream
{
	private CommunicationProtocol m_commProtocol;
	private ByteArrayInputStream m_bais;
	
	/**
	 * Create Encrypt InputStream
	 * @param argInputStream InputStream
	 * @param cp communication protocol used for encryption
	 * @throws IOException 
	 */
	public EncryptedInputStreams(InputStream argInputStream,CommunicationProtocol cp) throws IOException
	{
		m_commProtocol = cp;
		// Runs after m_commProtocol is set, because init calls getCrypto on it.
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
		// Encrypts the full input in one call, so the source must be read to its end first.
		byte[] encryptedByte = m_commProtocol.getCrypto(1).encrypt(baos.toByteArray());
		m_bais = new ByteArrayInputStream(encryptedByte);
	}

	public int read() throws IOException
	{
		return m_bais.read();
	}
}
