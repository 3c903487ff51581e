/*
 * Reads text product definitions in two ways: the shipped demo file through the
 * ProductDefinitionStore singleton and the ProductDefinition view over it, and small files written
 * to a temporary directory and built directly by ProductDefinitionBuilder in mode "Text".
 * Malformed input must fail with an AutopassJException, and the code helper extracts its error
 * code.
 */
package com.hp.autopassj.core.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.core.pdf.builder.ProductDefinitionBuilder;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.exception.AutopassJException;

/**
 * The text product definition as the program reads it: through ProductDefinitionStore (as
 * LicenseHandler adds it) and ProductDefinitionBuilder, with mode "Text".
 */
class ProductDefinitionStoreTest {

	/**
	 * A minimal valid head in which each key,value entry is closed by a semicolon; tests append
	 * one line to it to probe a single rule.
	 */
	private static final String HEADER = "PDF:ID,T-1;\nGS:ProductCode,T;\nGS:CurrentVersion,2.0;\n";

	@TempDir
	Path dir;

	@Test
	void shippedDemoProductIsReadThroughTheStore() throws Exception {
		String path = "pd/DemoProduct.pd.txt";
		// The path is relative to the working directory, and both later lookups, the view and
		// getProductDefinition, use the same path string.
		ProductDefinitionStore.getInstance().addProductDefinition("Text", path, null, null, 2);

		com.hp.autopassj.core.productdefinition.ProductDefinition view =
				new com.hp.autopassj.core.productdefinition.ProductDefinition(path);
		assertEquals("DEMO", view.getProductCode());
		assertEquals("1.0", view.getProductCurrentVersion());
		assertEquals("Demo Product", view.getProductDescription());

		List<Feature> features = ProductDefinitionStore.getInstance().getProductDefinition(path).getFeatures();
		// Features are compared as sorted strings of id, version, description and explicit flag,
		// so the check does not depend on the order in which the store returns them.
		assertEquals(List.of("100 1.0 Demo Feature One true", "101 1.0 Demo Feature Two true"),
				features.stream().map(f -> f.getFeatureID() + " " + f.getFeatureVersion() + " "
						+ f.getFeatureDescription() + " " + f.isExplicit()).sorted().collect(Collectors.toList()));
	}

	@Test
	void lineWithoutSemicolonIsSkipped() throws Exception {
		// The appended line lacks its closing semicolon, so the description stays null while the
		// header's product code is still read.
		ProductDefinition pd = build(HEADER + "GS:ProductDescription,Not read\n");
		assertEquals("T", pd.getProductCode());
		assertNull(pd.getProductDescription());
	}

	@Test
	void malformedFilesFailWithTheirCodes() throws Exception {
		// A repeated ProductCode gives 5909, a value with an extra comma gives 5908, an empty file
		// gives 7004, and a path where no file exists gives 5991.
		assertEquals(5909, code(() -> build(HEADER + "GS:ProductCode,Again;\n")));
		assertEquals(5908, code(() -> build(HEADER + "GS:ProductDescription,a,b;\n")));
		assertEquals(7004, code(() -> build("")));
		assertEquals(5991, code(() -> new ProductDefinitionBuilder("Text", dir.resolve("absent.txt").toString(), null)
				.buildProductDefintion()));
	}

	private ProductDefinition build(String content) throws Exception {
		// Each call gets its own file in the shared temporary directory, so several builds within
		// one test do not overwrite each other.
		Path file = Files.createTempFile(dir, "pd", ".txt");
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		return new ProductDefinitionBuilder("Text", file.toString(), null).buildProductDefintion();
	}

	private static int code(org.junit.jupiter.api.function.Executable call) {
		// Fails the test unless the call throws an AutopassJException, and returns the code from
		// that exception's error details.
		return assertThrows(AutopassJException.class, call).getAutopassJErrorDetails().getErrorCode();
	}
}
