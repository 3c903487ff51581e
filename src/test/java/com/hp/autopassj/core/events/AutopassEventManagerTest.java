/*
 * Registers one listener for PRODUCT_DETECTED and one for AUTOPASS_INSTANCE_INIT on the first
 * AutopassJ of group G6E. It then builds a second instance with the same settings, which raises
 * both events. Each list must end up holding exactly its own type, once. Listeners run on the
 * delivery thread, so the lists are copy-on-write and the test waits on a latch the init listener
 * counts down.
 */
package com.hp.autopassj.core.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hp.autopassj.core.AutopassJ;

/**
 * Listeners registered through AutopassJ.getEventListenerRegistrar() receive the events of the
 * type they registered for, and no other: a further AutopassJ of the product raises
 * PRODUCT_DETECTED, then AUTOPASS_INSTANCE_INIT.
 */
class AutopassEventManagerTest {

	@TempDir
	Path dir;

	@Test
	void listenerReceivesOnlyItsEventType() throws Exception {
		Properties props = properties();
		AutopassJ autopass = new AutopassJ(props);

		List<EventType> productEvents = new CopyOnWriteArrayList<>();
		List<EventType> initEvents = new CopyOnWriteArrayList<>();
		CountDownLatch initReceived = new CountDownLatch(1);
		EventListenerRegistrar registrar = autopass.getEventListenerRegistrar();
		registrar.registerListener(EventType.PRODUCT_DETECTED, event -> productEvents.add(event.getEventType()));
		registrar.registerListener(EventType.AUTOPASS_INSTANCE_INIT, event -> {
			initEvents.add(event.getEventType());
			initReceived.countDown();
		});

		// The second build shares the first one's group, so its events reach the listeners
		// registered on the first instance's registrar.
		new AutopassJ(properties());

		// Events are delivered in queue order on one thread: once the init event has arrived,
		// the product event raised before it has been delivered too.
		assertTrue(initReceived.await(10, TimeUnit.SECONDS));
		assertEquals(List.of(EventType.PRODUCT_DETECTED), productEvents);
		assertEquals(List.of(EventType.AUTOPASS_INSTANCE_INIT), initEvents);
	}

	private Properties properties() throws Exception {
		// Both builds use the same data folder and licences file; the empty file is created only
		// on the first call.
		Path data = Files.createDirectories(dir.resolve("data"));
		if (Files.notExists(data.resolve("licenses.xml"))) {
			Files.createFile(data.resolve("licenses.xml")); // the daemon creates it empty
		}
		Properties props = new Properties();
		props.setProperty("autopassj.group", "G6E");
		props.setProperty("autopassj.pd.file.path", "pd/DemoProduct.pd.txt");
		props.setProperty("autopassj.data.dir", data.toString());
		props.setProperty("autopassj.license.file", data.resolve("licenses.xml").toString());
		props.setProperty("autopassj.log4j2.config.file", "log4j2.xml");
		return props;
	}
}
