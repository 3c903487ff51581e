/*
 * Eight pool threads repeatedly call SignatureCalculator.signature on different inputs at once, in
 * byte-array and ByteArrayOutputStream form, and each result must equal a SHA-256 hex digest
 * computed independently beforehand.
 */
package com.hp.autopassj.cryptolib.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class SignatureCalculatorTest {

	/** Threads signing different inputs at once each get the digest of their own input. */
	@Test
	void concurrentSignaturesAreEachOfTheirOwnInput() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(8);
		try {
			List<Future<?>> runs = new ArrayList<>();
			for (int t = 0; t < 8; t++) {
				byte[] input = ("input " + t).getBytes(StandardCharsets.US_ASCII);
				// BigInteger with signum 1 reads the digest as positive, and toString(16) drops
				// leading zeros, so signature must produce that same form to match.
				String expected = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(input)).toString(16);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				stream.write(input);
				runs.add(threads.submit((Callable<Void>) () -> {
					// Many repetitions make overlapping calls between threads likely.
					for (int i = 0; i < 2000; i++) {
						assertEquals(expected, SignatureCalculator.signature(input, "SHA-256"));
						assertEquals(expected, SignatureCalculator.signature(stream, "SHA-256"));
					}
					return null;
				}));
			}
			// get rethrows a worker's assertion failure, failing the test; unchecked futures would
			// lose it.
			for (Future<?> run : runs) {
				run.get();
			}
		} finally {
			threads.shutdownNow();
		}
	}
}
