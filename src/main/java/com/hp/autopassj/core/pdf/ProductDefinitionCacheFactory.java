/*
 * Keeps at most one cache per product definition context. The kept cache is handed out while the
 * store still holds the same definition instance under that context; otherwise a new one is built.
 * Both public entry points look up the definition or its key in the store and then share getCache.
 * Both are synchronized on the factory, so the plain map is only touched while holding that lock.
 */
package com.hp.autopassj.core.pdf;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that gives the {@link ProductDefinitionCache} of each product definition held by the
 * {@link ProductDefinitionStore}. A cache is built on first use and built again when the store
 * holds another product definition under the same context.
 */
public final class ProductDefinitionCacheFactory {

	private static final ProductDefinitionCacheFactory INSTANCE = new ProductDefinitionCacheFactory();

	/** Caches by product definition context. */
	private final Map<String, ProductDefinitionCache> m_caches = new HashMap<String, ProductDefinitionCache>();

	private ProductDefinitionCacheFactory() {
	}

	/**
	 * @return the single instance
	 */
	public static ProductDefinitionCacheFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @param argProductDefinition a product definition of the store
	 * @return its cache; an empty cache for a null product definition
	 */
	public synchronized ProductDefinitionCache getProductDefinitionCache(ProductDefinition argProductDefinition) {
		// A null definition skips the store look-up entirely and ends as a new empty cache that is
		// not kept.
		String context = (argProductDefinition == null) ? null
				: ProductDefinitionStore.getInstance().getProductDefinitionKey(argProductDefinition);
		return getCache(context, argProductDefinition);
	}

	/**
	 * @param argProductDefinitionContext a product definition context (path) of the store
	 * @return its cache; an empty cache when the store holds no product definition there
	 */
	public synchronized ProductDefinitionCache getProductDefinitionCache(String argProductDefinitionContext) {
		return getCache(argProductDefinitionContext,
				ProductDefinitionStore.getInstance().getProductDefinition(argProductDefinitionContext));
	}

	private ProductDefinitionCache getCache(String argContext, ProductDefinition argProductDefinition) {
		ProductDefinitionCache cache = m_caches.get(argContext);
		// A kept cache built from a different definition is replaced. When the store now holds
		// nothing under the context, an empty cache is returned and the old entry stays in the
		// map.
		if (cache == null || !cache.isBuiltFrom(argProductDefinition)) {
			cache = new ProductDefinitionCache(argContext, argProductDefinition);
			// Only caches of stored product definitions are kept.
			if (argContext != null && argProductDefinition != null) {
				m_caches.put(argContext, cache);
			}
		}
		return cache;
	}
}
