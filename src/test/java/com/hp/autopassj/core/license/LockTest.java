/*
 * Round-trips a Lock through its text form: values stored per integer key are written by toString,
 * read into a fresh Lock by parse, and must come back equal, with the same hash code and the same
 * text, and an empty lock must survive the same trip.
 */
package com.hp.autopassj.core.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The text form of a lock, as the usage store writes it ("capacity,lock" records separated by
 * tabs) and reads it back with parse.
 */
class LockTest {

	@Test
	void textFormReadsBackToAnEqualLock() {
		Lock lock = new Lock();
		// This value holds a tab and several separator characters, so the text form has to encode
		// them: the checks below show that no raw tab reaches the text, yet the value reads back
		// whole.
		lock.putValue(4, List.of("device 1", "a|b;c=d%\t"));
		lock.putValue(1, List.of("10.0.0.1", "fe80::1"));
		lock.putValue(2, List.of());

		String text = lock.toString();
		Lock read = new Lock();
		read.parse(text);

		assertFalse(text.contains("\t") || text.contains("\n"), text);
		assertEquals(lock, read);
		assertEquals(lock.hashCode(), read.hashCode());
		assertEquals(text, read.toString());
		assertEquals(List.of("device 1", "a|b;c=d%\t"), read.getValue(4));

		Lock empty = new Lock();
		empty.parse(new Lock().toString());
		assertEquals(new Lock(), empty);
	}
}
