package com.hp.autopassj.cryptolib.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CryptoByteUtilityTest {

	/** A stream that has only part of its bytes available at first is still read to its end. */
	@Test
	void streamsAreReadToTheirEnd() throws Exception {
		assertEquals("abcd", new String(CryptoByteUtility.readStream(twoParts()), StandardCharsets.US_ASCII));

		byte[] buffer = new byte[4];
		CryptoByteUtility.copyStream(twoParts(), buffer);
		assertEquals("abcd", new String(buffer, StandardCharsets.US_ASCII));
	}

	private static InputStream twoParts() {
		return new SequenceInputStream(new ByteArrayInputStream("ab".getBytes(StandardCharsets.US_ASCII)),
				new ByteArrayInputStream("cd".getBytes(StandardCharsets.US_ASCII)));
	}
}
