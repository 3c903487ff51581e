/*
 * Persists two checkouts with the same description and no unique id into a file in a temporary
 * directory, then reads both raw licence keys back by that description, in the order they were
 * written.
 */
package com.hp.autopassj.core.license.commuter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The commuter licence file (autopassj.commuter.license.file): the licences of a checkout are read
 * back by its description, also when the checkout came without a unique id.
 */
class CommuterTextDataSourceTest {

	@Test
	void licencesOfACheckoutWithoutUniqueIdAreReadBack(@TempDir Path dir) throws Exception {
		CommuterTextDataSource source = new CommuterTextDataSource(dir.resolve("commuter.txt").toString());
		// Both calls share the description and a null id, so the second record must be added next
		// to the first and must not replace it.
		source.persist(new DescriptionBean("laptop", null), List.of("RAW-KEY-1"));
		source.persist(new DescriptionBean("laptop", null), List.of("RAW-KEY-2"));

		assertEquals(List.of("RAW-KEY-1", "RAW-KEY-2"), source.getAllCheckedOutDetails(false, "laptop"));
	}
}
