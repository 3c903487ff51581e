/*
 * Persists licences through one LicenseTextDataSource and reads them through a second one on the
 * same file. It checks that entries come back in order, that persisting them again with other
 * whitespace adds nothing, and that remove drops only the named entry. A source on a file that
 * does not exist fails on read with 5808.
 */
package com.hp.autopassj.core.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.exception.AutopassJException;

/**
 * The licence file (autopassj.license.file) as the licence store keeps it: licences written are
 * read back as they were installed, a licence already in the file is not added twice. The HPLicense
 * is the sample ClockTamper carries (read from it, not copied); its signature is not checked at
 * this level.
 */
class LicenseTextDataSourceTest {

	@TempDir
	Path dir;

	@Test
	void licencesWrittenAreReadBackOnce() throws Exception {
		Field sampleField = ClockTamper.class.getDeclaredField("CLOCK_TAMPER_LICNESE_KEY");
		sampleField.setAccessible(true);
		String hpLicense = (String) sampleField.get(null);
		Path file = Files.createFile(dir.resolve("licenses.xml")); // the daemon creates it empty

		// Two instances on one file show that reads go to the file: the writer later sees what the
		// reader persisted.
		LicenseTextDataSource writer = new LicenseTextDataSource(file.toString(), null);
		assertEquals(List.of(), writer.getLicenses());
		writer.persist(List.of(hpLicense, "RAW-KEY-1"));

		LicenseTextDataSource reader = new LicenseTextDataSource(file.toString(), null);
		assertEquals(List.of(hpLicense, "RAW-KEY-1"), reader.getLicenses());

		// The same XML with a newline and an indent between tags, and the raw key with blanks
		// around it, match entries already stored, so the list stays at two.
		reader.persist(List.of(hpLicense.replace("><", ">\n  <"), " RAW-KEY-1 "));
		assertEquals(List.of(hpLicense, "RAW-KEY-1"), writer.getLicenses());

		writer.remove(List.of("RAW-KEY-1"));
		assertEquals(List.of(hpLicense), reader.getLicenses());
	}

	@Test
	void missingFileFails() {
		LicenseTextDataSource missing = new LicenseTextDataSource(dir.resolve("absent.xml").toString(), null);
		assertEquals(5808, assertThrows(AutopassJException.class, missing::getLicenses)
				.getAutopassJErrorDetails().getErrorCode());
	}
}
