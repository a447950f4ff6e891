package com.cytalia.caf.storage.common.caching;

import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.loggers.IStorageLogger;
import com.cytalia.caf.storage.common.loggers.LogManager;

import java.io.IOException;
import java.util.Set;

import org.infinispan.manager.DefaultCacheManager;

/**
 * Class to generate an infinispan cache in an embedded environment
 */
public final class InfinispanEmbeddedCacheManager
{
    private static volatile DefaultCacheManager cacheManager;
    private static IStorageLogger LOG = LogManager.getLogger(InfinispanEmbeddedCacheManager.class);

    private InfinispanEmbeddedCacheManager()
    {
        //prevent instantiation of utility class
    }

    /**
     * Accessor method to retrieve a cache from the Infinispan EmbeddedCacheManager
     *
     * @param cacheName The name of the cache to retrieve
     * @param <K>       The type of the keys associated with the cache
     * @return The requested cache
     */
    public static <K, V> InfinispanCache<K, V> getCache(String cacheName)
    {
        DefaultCacheManager manager = getCacheManager();
        // Only names defined in the configuration file are served. Any other name, or a manager
        // that could not be created, gives null.
        if (manager != null && manager.getCacheNames().contains(cacheName))
        {
            return new InfinispanCache<>(manager.getCache(cacheName));
        }
        else
        {
            LOG.debug("No cache defined for {0}", cacheName);
            return null;
        }
    }

    public static void stopCacheManager()
    {
        // Throws NullPointerException if the manager could not be created. The same applies to
        // removeCache and getCacheNames.
        getCacheManager().stop();
    }

    public static void removeCache(String cacheName)
    {
        getCacheManager().removeCache(cacheName);
    }

    public static Set<String> getCacheNames()
    {
        return getCacheManager().getCacheNames();
    }

    /**
     * Accessor for the Caching manager
     *
     * @return Infinispan caching manager, or null if it could not be initialized
     */
    private static DefaultCacheManager getCacheManager()
    {
        // The manager is created on first use from "cache.config.location". Double-checked locking
        // means it is built only once.
        if (cacheManager == null)
        {
            synchronized (InfinispanEmbeddedCacheManager.class)
            {
                if (cacheManager == null)
                {
                    try
                    {
                        cacheManager = new DefaultCacheManager(Configuration.getStringProperty("cache.config.location"));
                    }
                    catch (final IOException e)
                    {
                        LOG.warn("Could not initialize cache manager for local infinispan");
                        // Nothing is stored on failure, so the next call tries to create the
                        // manager again.
                        return null;
                    }
                }
            }
        }
        return cacheManager;
    }

}
