package com.cytalia.caf.storage.common.caching;

import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.loggers.IStorageLogger;
import com.cytalia.caf.storage.common.loggers.LogManager;

/**
 * Class to load an infinispan cache in either an embedded or client/server environment
 */
public final class InfinispanCacheProvider {
    private static IStorageLogger LOG = LogManager.getLogger(InfinispanCacheProvider.class);

    private InfinispanCacheProvider(){
        //utility class
    }

    /**
     * Factory to produce a Infinispan cache
     * @param cacheName The name of the cache
     * @param <K> The cache key type
     * @return The Infinispan cache based on the configuration (embedded || remote)
     */
    @SuppressWarnings("unchecked")
    public static <K,V> StorageCache<K,V> getCache(final String cacheName) {
        // "cache.type" defaults to "local" and is matched case-insensitively.
        final String infinispanType = Configuration.getStringProperty("cache.type", "local");
        StorageCache<K,V> storageCache;
        switch(infinispanType.toUpperCase()){
            case "REMOTE" :
                // A null cache is replaced by a NoCache, so callers never get null. CacheFactory
                // stores that NoCache, so this name is not tried again.
                storageCache = InfinispanRemoteCacheManager.getCache(cacheName);
                if(storageCache != null) {
                    LOG.debug("Creating {0} cache for {1}.", "Remote Infinispan", cacheName);
                    return storageCache;
                }else{
                    LOG.debug("Could not initialize cache {0}", cacheName);
                    return new NoCache<>();
                }

            case "LOCAL" :
                storageCache = InfinispanEmbeddedCacheManager.getCache(cacheName);
                if(storageCache != null){
                    LOG.debug("Creating {0} cache for {1}.", "Local Infinispan", cacheName);
                    return storageCache;
                }else{
                    LOG.debug("Could not initialize cache {0}", cacheName);
                    return new NoCache<>();
                }
            default:
                // Any type other than remote or local throws, and nothing is cached.
                throw new IllegalArgumentException("Invalid cache configuration for " + cacheName);
        }
    }
}
