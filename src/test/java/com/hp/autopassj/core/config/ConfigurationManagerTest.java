/*
 * Builds three AutopassJ instances in group G6: the demo product, a minimal second product, and
 * the demo product again with overwrite on. The first two must share one ConfigurationBean and
 * LicenseHandler while each keeps its own product definition; the third must bring a different
 * LicenseHandler. ConfigurationManager is queried statically by group name, so the group stays
 * registered for the run, and the same name used elsewhere would find it already built.
 */
package com.hp.autopassj.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.core.AutopassJ;

/**
 * Groups as AutopassJ builds them: the first product of a group creates the group's configuration
 * (through LicenseHandler.init), a further product of the group reuses it, unless
 * autopassj.overwrite.group is true.
 */
class ConfigurationManagerTest {

	@TempDir
	Path dir;

	@Test
	void groupIsCreatedOnceAndReused() throws Exception {
		AutopassJ first = new AutopassJ(properties("pd/DemoProduct.pd.txt"));
		// The bean made by the first build, kept to compare identity with later lookups.
		ConfigurationBean bean = ConfigurationManager.getConfiguration("G6");

		Path secondPd = dir.resolve("second.pd.txt");
		// Three lines make a definition here: an ID, a product code and a current version, with no
		// features.
		Files.write(secondPd, "PDF:ID,T-2;\nGS:ProductCode,SECOND;\nGS:CurrentVersion,2.0;\n"
				.getBytes(StandardCharsets.UTF_8));
		AutopassJ second = new AutopassJ(properties(secondPd.toString()));

		assertSame(bean, ConfigurationManager.getConfiguration("G6"));
		assertSame(bean.getLicenseHandler(), ConfigurationManager.getConfiguration("G6").getLicenseHandler());
		assertEquals("DEMO", first.getProductDefinition().getProductCode());
		assertEquals("SECOND", second.getProductDefinition().getProductCode());
		assertEquals("2.0", second.getProductDefinition().getProductCurrentVersion());

		Properties overwrite = properties("pd/DemoProduct.pd.txt");
		overwrite.setProperty("autopassj.overwrite.group", "true");
		new AutopassJ(overwrite);
		assertNotSame(bean.getLicenseHandler(), ConfigurationManager.getConfiguration("G6").getLicenseHandler());
	}

	private Properties properties(String pdPath) throws Exception {
		// All three builds share dir/data and its licences file; the file is created only on the
		// first call, since createFile fails on an existing one.
		Path data = Files.createDirectories(dir.resolve("data"));
		if (Files.notExists(data.resolve("licenses.xml"))) {
			Files.createFile(data.resolve("licenses.xml")); // the daemon creates it empty
		}
		Properties props = new Properties();
		props.setProperty("autopassj.group", "G6");
		props.setProperty("autopassj.pd.file.path", pdPath);
		props.setProperty("autopassj.data.dir", data.toString());
		props.setProperty("autopassj.license.file", data.resolve("licenses.xml").toString());
		props.setProperty("autopassj.log4j2.config.file", "log4j2.xml");
		return props;
	}
}
