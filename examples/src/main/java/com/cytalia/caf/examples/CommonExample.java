/*
 * Runs two independent demonstrations in order. The cache part needs cache.config.location set
 * before CacheFactory first creates a cache, and it stops the cache manager before the key part,
 * which uses no cache.
 */
package com.cytalia.caf.examples;

import com.cytalia.caf.storage.common.caching.CacheFactory;
import com.cytalia.caf.storage.common.caching.InfinispanEmbeddedCacheManager;
import com.cytalia.caf.storage.common.caching.StorageCache;
import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;

/**
 * Puts a value in an embedded Infinispan cache and reads it back, then wraps a key with another and unwraps it.
 */
public final class CommonExample {

    private CommonExample() {
    }

    public static void main(String[] args) {
        // Must be set before CacheFactory.get, which reads the cache configuration from this
        // location.
        System.setProperty("cache.config.location", "example-infinispan.xml");
        StorageCache<String, String> cache = CacheFactory.get("exampleCache");
        cache.put("greeting", "hello");
        System.out.println("cache get: " + cache.get("greeting"));
        InfinispanEmbeddedCacheManager.stopCacheManager();

        CryptoKey containerKey = new CryptoKey(CryptoAlgorithm.REV1KEY);
        CryptoKey assetKey = new CryptoKey(CryptoAlgorithm.REV1KEY);
        WrappedKey wrapped = assetKey.wrapWith(containerKey);
        System.out.println("wrapped key: " + wrapped);
        // The unwrapped material is rebuilt into a CryptoKey so that equals can compare it with
        // the original asset key, and true means the wrap and unwrap round trip preserved the key.
        System.out.println("unwrapped key matches: " + new CryptoKey(wrapped.unwrapWith(containerKey)).equals(assetKey));
    }
}
