/*
 * Builds an AutopassJ from a private copy of the demo product in a folder the test owns. The demo
 * definition text goes through the test's function and is written as pd.txt, and the demo
 * properties are copied with the group, definition path, data folder, usage folder and licence
 * file all pointed into that folder. The settings are stored as client.properties and read back
 * through Utilities.getProperties before the constructor sees them.
 */
package com.hp.autopassj.core;

import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.UnaryOperator;

import com.hp.autopassj.common.util.Utilities;

/**
 * The shipped demo product in a group and a folder of a test's own, with its product definition
 * changed by the test.
 */
final class DemoProductCopy {

	private DemoProductCopy() {
	}

	static AutopassJ build(Path argDir, String argGroup, UnaryOperator<String> argProductDefinition) throws Exception {
		Path pd = argDir.resolve("pd.txt");
		// The definition is read and written as UTF-8, so the function works on the full text of
		// the file.
		Files.write(pd, argProductDefinition.apply(new String(Files.readAllBytes(Paths.get("pd/DemoProduct.pd.txt")),
				StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		Properties settings = new Properties();
		try (Reader in = Files.newBufferedReader(Paths.get("clientdetails/client_properties/demo.properties"))) {
			settings.load(in);
		}
		settings.setProperty("autopassj.group", argGroup);
		settings.setProperty("autopassj.pd.file.path", pd.toString());
		settings.setProperty("autopassj.data.dir", argDir.toString());
		settings.setProperty("autopassj.usage.directory", argDir.toString());
		// Files.createFile throws if licenses.xml already exists, so a folder can be used for one
		// build only.
		settings.setProperty("autopassj.license.file", Files.createFile(argDir.resolve("licenses.xml")).toString());
		Path settingsFile = argDir.resolve("client.properties");
		try (OutputStream out = Files.newOutputStream(settingsFile)) {
			settings.store(out, null);
		}
		return new AutopassJ(Utilities.getProperties(settingsFile.toFile()));
	}
}
