package com.cytalia.caf.storage.common.caching;

import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.loggers.IStorageLogger;
import com.cytalia.caf.storage.common.loggers.LogManager;

import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.commons.api.BasicCache;

/**
 * Class to generate an infinispan cache in a client/server platform
 */
public final class InfinispanRemoteCacheManager
{
    private static volatile RemoteCacheManager cacheManager;

    private static IStorageLogger LOG = LogManager.getLogger(InfinispanRemoteCacheManager.class);

    private InfinispanRemoteCacheManager() {
        //prevent instantiation of utility class
    }

    /**
     * Method to retrieve the cache from the remote cache manager
     * @param cacheName The name of the cache to retrieve
     * @param <K> The type of the cache keys
     * @return The requested cache
     */
    public static <K,V> InfinispanCache<K,V> getCache(String cacheName)
    {
        // The first call creates the remote manager. Errors from its constructor reach the caller.
        BasicCache<K, V> basicCache = getCacheManager().getCache(cacheName);
        if (basicCache != null)
        {
            return new InfinispanCache<>(basicCache);
        }
        else
        {
            LOG.debug("Could not initialize cache {0}", cacheName);
            return null;
        }
    }

    public static void stopCacheManager()
    {
        // This creates the manager if none exists yet, then stops it.
        getCacheManager().stop();
    }

    /**
     * Accessor method to return singleton of Infinispan remote cache manager
     * @return Infinispan remote cache manager singleton
     */
    private static RemoteCacheManager getCacheManager()
    {
        if (cacheManager == null)
        {
            // Uses the embedded manager's class as the lock, so creating either manager blocks the
            // other.
            synchronized (InfinispanEmbeddedCacheManager.class)
            {
                if (cacheManager == null)
                {
                     // Built from Configuration.getInfinispanConfiguration on first use only.
                     cacheManager = new RemoteCacheManager(Configuration.getInfinispanConfiguration());
                }
            }
        }
        return cacheManager;
    }
}
