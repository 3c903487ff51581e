/*
 * Caches JAXB contexts in one static concurrent map shared by the single factory instance. The map
 * is keyed by the context path string or, for classes, by the class's fully qualified name, so
 * each key builds its context once and later calls reuse it.
 */
package com.hp.autopassj.xml;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class APJAXBContextFactory {

	private static APJAXBContextFactory instance = new APJAXBContextFactory();

	private static final Map<String, JAXBContext> instances = new ConcurrentHashMap<String, JAXBContext>();

	private APJAXBContextFactory() {
	}

	public JAXBContext getJaxBContext(String contextPath) throws JAXBException {
		JAXBContext context;
		context = instances.get(contextPath);
		if (context != null)
			return context;
		ClassLoader classLoader = getClass().getClassLoader();
		// A null loader means the bootstrap loader loaded this class, so the system loader
		// resolves the context path's classes instead.
		if (classLoader == null)
			classLoader = ClassLoader.getSystemClassLoader();
		context = JAXBContext.newInstance(contextPath, classLoader);
		instances.put(contextPath, context);

		return context;
	}

	public JAXBContext getJaxBContext(@SuppressWarnings("rawtypes") Class contextPath) throws JAXBException {
		JAXBContext context;
		context = instances.get(contextPath.getName());
		if (context != null)
			return context;
		context = JAXBContext.newInstance(contextPath);
		instances.put(contextPath.getName(), context);
		return context;
	}

	public static APJAXBContextFactory getInstance() {
		return instance;
	}

}
