/*
 * Builds an AutopassJ whose certificate path names a file that was never created, and expects the
 * constructor to throw with code 8023.
 */
package com.hp.autopassj.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.exception.AutopassJException;

/**
 * The licence-signing certificate a product configures (autopassj.public.certificate.path).
 */
class AutopassJConfigDataTest {

	@TempDir
	Path dir;

	@Test
	void aConfiguredCertificatePathThatDoesNotExistFails() throws Exception {
		// Every other setting points at something that exists, including an empty licence file, so
		// the certificate is the only missing piece the constructor can meet.
		Path data = Files.createDirectories(dir.resolve("data"));
		Files.createFile(data.resolve("licenses.xml"));
		Properties props = new Properties();
		props.setProperty("autopassj.group", "T1CERT");
		props.setProperty("autopassj.pd.file.path", "pd/DemoProduct.pd.txt");
		props.setProperty("autopassj.data.dir", data.toString());
		props.setProperty("autopassj.license.file", data.resolve("licenses.xml").toString());
		props.setProperty("autopassj.log4j2.config.file", "log4j2.xml");
		props.setProperty("autopassj.public.certificate.path", dir.resolve("no-such-certificate.pem").toString());

		AutopassJException failure = assertThrows(AutopassJException.class, () -> new AutopassJ(props));

		assertEquals(8023, failure.getAutopassJErrorDetails().getErrorCode());
	}
}
