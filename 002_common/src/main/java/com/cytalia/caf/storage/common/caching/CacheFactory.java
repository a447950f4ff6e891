package com.cytalia.caf.storage.common.caching;

import com.google.common.base.Preconditions;
import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.loggers.IStorageLogger;
import com.cytalia.caf.storage.common.loggers.LogManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Central Cache factory class to load cache providers and centrally manage all caches
 */
public final class CacheFactory
{
    private static IStorageLogger LOG = LogManager.getLogger(CacheFactory.class);

    //maintain a cache holding all created caches indexed by name
    private static Map<String, StorageCache<?,?>> caches = new ConcurrentHashMap<>();

    private CacheFactory(){
        //private constructor - access is granted through the static get method
    }

    /**
     * Gets an existing cache or creates one if it does not exits
     * @param cacheName the cache name to get
     * @param <K> key type stored by the cache
     * @param <V> value type stored by the cache
     * @return a {@link StorageCache} for the provided {@param cacheName}
     */
    public static <K,V> StorageCache<K,V> get(final String cacheName)
    {
        // The lookup runs first without a lock, because the map is a ConcurrentHashMap; the lock
        // below is only taken on a miss.
        StorageCache<K,V> cache = uncheckedGet(Preconditions.checkNotNull(cacheName));

        //found the cache, return it
        if(cache != null) {
            return cache;
        }

        // The provider is read on every miss and defaults to "infinispan".
        final String cacheProvider = Configuration.getStringProperty("cache.provider", "infinispan");
        // Locking the map means only one thread creates a given name, so loadCache runs once per
        // name.
        synchronized (caches)
        {
            //when waiting for the lock the thread may have been preempted
            //and another thread may have created the cache we are looking for
            cache = uncheckedGet(cacheName);
            if (cache == null) {
                //no cache was found, create a new one
                cache = loadCache(cacheName, cacheProvider);
                // A thrown exception leaves nothing stored, so the next get for that name tries to
                // create the cache again.
                if (cache != null) {
                    caches.put(cacheName, cache);
                }
            }
        }

        return cache;
    }

    /**
     * Creates a new instance of the given cacheName using the cacheProvider
     * @param cacheName name of the new cache to create
     * @param cacheProvider the provider for the new cache
     * @param <K> key type stored by the cache
     * @param <V> value type stored by the cache
     * @return new {@link StorageCache} associated with the given name
     */
    private static <K,V> StorageCache<K,V> loadCache(final String cacheName, final String cacheProvider) {
        // Matching is case-insensitive, so "none" and "NONE" both give a NoCache.
        switch(cacheProvider.toUpperCase()){
            case "INFINISPAN" :
                return InfinispanCacheProvider.getCache(cacheName);
            case "NONE" :
                LOG.debug("No cache defined for {0}", cacheName);
                return new NoCache<>();
            default :
                throw new IllegalArgumentException("Invalid cache provider "+cacheProvider);
        }
    }

    /**
     * Gets a {@link StorageCache} instance, or null if one could not be found
     * @param cacheName the name of the cache to get
     * @return the {@link StorageCache} matching the provided {@param cacheName} or null
     */
    private static <K,V> StorageCache<K,V> uncheckedGet(final String cacheName)
    {
       // The caller's K and V are not checked. Asking for one name with other types than the first
       // caller used fails later with a ClassCastException.
       return (StorageCache<K,V>)caches.get(cacheName);
    }
}
