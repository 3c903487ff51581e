package com.hp.autopassj.core.common.cf.net;

import com.hp.autopassj.cryptolib.cp.CommunicationProtocol;
import com.hp.autopassj.cryptolib.cp.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>EncryptedOutputStream gathers passed in content deffers setting to the underlying stream until all content
 * is gathered.</p>
 * 
 *
 */
public class EncryptedOutputStream extends OutputStream {
	
	/** Buffer for storing all the content we are encrypting */
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
	/** Underlying stream that we are encrypting the content of */
	private OutputStream m_outputStream = null;
	
	/** True This gatherer is finished, and shouldn't be used anymore */
	private boolean m_finished = false;
	
	/** Communication protocol for handling the encryption */
	private CommunicationProtocol m_communicationProtocol = null;

	
	/**
	 * Construct an EncryptedOutputStream with a given underlying stream,
	 * and communication protocol.
	 * @param argOutputStream Stream to write encrypted bytes to when we are finished.
	 * @param argCommunicationProtocol Used to provide encryption/decrytion
	 */
	public EncryptedOutputStream(OutputStream argOutputStream, CommunicationProtocol argCommunicationProtocol) {
		this.m_outputStream = argOutputStream;
		m_communicationProtocol = argCommunicationProtocol;
	}
		
	/**
	 * Save off the passed int
	 * @param argB
	 * @throws IOException
	 */
	public void write(int argB) throws IOException {
		// Bytes are only buffered; nothing reaches m_outputStream until finish() or close(). Array
		// writes inherited from OutputStream arrive here one byte at a time.
		baos.write(argB);
	}
	
	/**
	 * Encrypt and send all set bytes to the underlying stream
	 * @throws IOException
	 */
	public void finish() throws IOException {
		// Encrypts everything buffered so far in one call and writes it without flushing or
		// closing the target. This method does not check m_finished, so only close() prevents a
		// second encryption.
		Crypto crypto = m_communicationProtocol.getCrypto(1);
		byte[] cryptoBytes = crypto.encrypt(baos.toByteArray());
		m_outputStream.write(cryptoBytes);
		m_finished = true;
	}
	
	/**
	 * We want to be transparent with the close method, so if someone calls close for us
	 * we should call finish for them.  If they call finish then call close, we want
	 * it to act like finish was called (the underlying stream doesn't while they are
	 * waiting for the underlying close() call to do the encryption).
	 * @throws IOException
	 */
	public void close() throws IOException {
		// close() encrypts at most once, then always closes the underlying stream.
		if (m_finished) {
			// already done... pass message on
		} else {
			finish();
		}
		m_outputStream.close();
	}

}
