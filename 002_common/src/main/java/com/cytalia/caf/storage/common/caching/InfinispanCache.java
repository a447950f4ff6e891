/*
 * Adapts an Infinispan BasicCache to the StorageCache contract and turns its asynchronous calls
 * into blocking ones. Reads go through getAsync and writes through putAsync. Both wait on the
 * returned future and retry up to NUM_RETRIES times after an execution failure or a cancellation,
 * and stop at once on an interrupt. The two-argument overloads pass MAX_LIFESPAN and MAX_IDLETIME.
 * The compound operations (getAndPut, replace, getAndPutIfAbsent, getAll) are built from a
 * containsKey or get check followed by these helpers. Cache failures come back as null, false or
 * Status.FAILED rather than as exceptions; null arguments still raise NullPointerException.
 */
package com.cytalia.caf.storage.common.caching;

import com.google.common.base.Preconditions;
import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.loggers.IStorageLogger;
import com.cytalia.caf.storage.common.loggers.LogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.infinispan.commons.api.BasicCache;
import org.infinispan.commons.util.concurrent.NotifyingFuture;

public class InfinispanCache<K, V> implements StorageCache<K, V>
{
    //wrap the infinispan cache
    private final BasicCache<K, V> cache;

    //amount of times we will repeat the operation on failure
    private static final int NUM_RETRIES = 5;

    private static IStorageLogger LOG = LogManager.getLogger(InfinispanCache.class);

    /**
     * Cache entry lifespan and idle time
     */
    private static final long MAX_LIFESPAN = Configuration.getLongProperty("cache.maxLifespan", 60000);
    /**
     * Both defaults are read once, when the class loads, from cache.maxLifespan and
     * cache.maxIdletime, with 60000 as the fallback. The overloads below hand them to Infinispan
     * with TimeUnit.SECONDS.
     */
    private static final long MAX_IDLETIME = Configuration.getLongProperty("cache.maxIdletime", 60000);

    /**
     * A null cache is rejected here, so no method below checks the field again.
     */
    public InfinispanCache(BasicCache<K, V> cache)
    {
        this.cache = Preconditions.checkNotNull(cache);
    }

    @Override
    public V get(K key)
    {
        // Delegates to the retrying read, so a missing key and a lookup that failed all five
        // attempts both yield null.
        return getAsync(key);
    }

    @Override
    public V getAndPut(K key, V value)
    {
        return getAndPut(key, value, MAX_LIFESPAN, MAX_IDLETIME);
    }

    @Override
    public V getAndPut(K key, V value, long lifespan, long maxIdle)
    {
        // The old value is read before the write. Example: if the key holds "a", getAndPut(key,
        // "b") returns "a" and leaves "b" stored; for an absent key it returns null.
        V currentValue = getAsync(key);
        // The returned Status is ignored, so the previous value is returned even when every
        // attempt to store the new one failed.
        putAsync(key, value, lifespan, maxIdle);
        return currentValue;
    }

    @Override
    public boolean replace(K key, V value)
    {
        return replace(key, value, MAX_LIFESPAN, MAX_IDLETIME);
    }

    @Override
    public boolean replace(K key, V value, long lifespan, long maxIdle)
    {
        // An absent key returns false without any write. For a present key the result is true only
        // when putAsync wrote the value and read it back unchanged.
        if (cache.containsKey(Preconditions.checkNotNull(key)))
        {
            if(putAsync(key, value, lifespan, maxIdle) == Status.PASSED)
            {
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean putIfAbsent(K key, V value)
    {
        return putIfAbsent(key, value, MAX_LIFESPAN, MAX_IDLETIME);
    }

    @Override
    public boolean putIfAbsent(K key, V value, long lifespan, long maxIdle)
    {
        // A key that is already present returns false at once, so a null value is rejected only
        // when the key is absent. Unlike put, this path makes a single attempt, with no retry and
        // no read-back.
        if(!cache.containsKey(Preconditions.checkNotNull(key)))
        {
            // The write itself is conditional, so of two concurrent callers only one stores its value.
            return cache.putIfAbsent(key, Preconditions.checkNotNull(value), lifespan, TimeUnit.SECONDS,
                    maxIdle, TimeUnit.SECONDS) == null;
        }

        return false;
    }

    @Override
    public V getAndPutIfAbsent(K key, ValueLoader<? extends V> valueLoader)
    {
        return getAndPutIfAbsent(key, MAX_LIFESPAN, MAX_IDLETIME, valueLoader);
    }

    @Override
    public V getAndPutIfAbsent(K key, long lifespan, long maxIdle, ValueLoader<? extends V> valueLoader)
    {
        // A stored value is returned without calling the loader. The loader runs only when get
        // yields null, and that includes a lookup that failed.
        V returnValue = get(Preconditions.checkNotNull(key));

        if(returnValue == null)
        {
                returnValue = Preconditions.checkNotNull(valueLoader).get();
                // A null from the loader is returned as is and nothing is stored, so the next call
                // runs the loader again. The put's Status is ignored, so the loaded value is
                // returned even if caching it failed.
                if(returnValue != null){
                    putAsync(key, returnValue, lifespan, maxIdle);
                }
        }

        return returnValue;
    }

    @Override
    public boolean remove(K key)
    {
        // An absent key returns false without a remove. Each attempt sends a fresh removeAsync,
        // and any normal completion of the future counts as success, whatever value it carries.
        int retry = 0;
        if (cache.containsKey(Preconditions.checkNotNull(key)))
        {
            while (retry < NUM_RETRIES)
            {
                NotifyingFuture<V> removeFuture = cache.removeAsync(key);
                try
                {
                    removeFuture.get();
                    return true;
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the attempts, and the thread keeps its interrupt flag.
                    Thread.currentThread().interrupt();
                    retry = NUM_RETRIES;
                    LOG.debug(e, "Interrupted REMOVE with key: {0}. Reason: {1}",
                            key.toString(), e.getMessage());
                    // retry was set to NUM_RETRIES just above, so this branch always runs and an
                    // interrupt returns false on its first occurrence.
                    if (retry == NUM_RETRIES)
                    {
                        LOG.error(e, "(Final) Interrupted REMOVE with key: {0}. Reason: {1}",
                                key.toString(), e.getMessage());
                            return false;
                    }
                }
                catch (ExecutionException e)
                {
                    // Example: five ExecutionExceptions in a row raise retry to 5, log the final
                    // error and return false; a success on the third attempt returns true.
                    retry++;
                    LOG.debug(e, "Failed REMOVE with key: {0}. Reason: {1}",
                            key.toString(), e.getMessage());
                    if (retry == NUM_RETRIES)
                    {
                        LOG.error(e, "(Final) Failed REMOVE with key: {0}. Reason: {1}",
                                key.toString(), e.getMessage());
                            return false;
                    }
                }
                catch (CancellationException e)
                {
                    // This branch does not return by itself. After the fifth cancellation the loop
                    // condition ends the attempts and control reaches the return false below the
                    // loop.
                    retry++;
                    LOG.debug(e, "Cancelled REMOVE with key: {0}. Reason: {1}",
                            key.toString(), e.getMessage());
                    if (retry == NUM_RETRIES)
                    {
                        LOG.error(e, "(Final) Cancelled REMOVE with key: {0}. Reason: {1}",
                                key.toString(), e.getMessage());
                    }
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public void removeAll()
    {
        // Clears every entry of the wrapped Infinispan cache in one call, with no retry.
        cache.clear();
    }

    @Override
    public Map<K, V> getAll(Set<? extends K> keys)
    {
        // Only keys that containsKey finds go into the map, so missing keys are left out rather
        // than mapped to null. A key whose get fails after the check is mapped to null, which
        // HashMap allows. A null element in keys raises NullPointerException.
        Map<K, V> entryMap = new HashMap<>();

        for (K key : keys)
        {
            if (cache.containsKey(Preconditions.checkNotNull(key)))
            {
                entryMap.put(key, get(key));
            }
        }
        return entryMap;
    }

    @Override
    public boolean containsKey(K key)
    {
        // Checked directly on the wrapped cache, without the retry loop used for reads.
        return cache.containsKey(Preconditions.checkNotNull(key));
    }

    /**
     * Synchronous despite the name: it waits on the future. Null covers an absent key,
     * NUM_RETRIES failed attempts (5) and an interrupt, which stays set on the thread.
     */
    public V getAsync(K key)
    {
        int retry = 0;
        while (retry < NUM_RETRIES)
        {
            // Each attempt requests a fresh future. The key check runs before the first request,
            // so a null key fails before anything is sent.
            NotifyingFuture<V> getFuture = cache.getAsync(Preconditions.checkNotNull(key));
            try
            {
                return getFuture.get();
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the attempts, and the thread keeps its interrupt flag.
                Thread.currentThread().interrupt();
                retry = NUM_RETRIES;
                LOG.debug(e, "Interrupted GET with key: {0}. Reason: {1}",
                        key.toString(), e.getMessage());
                // Always true after the line above, so an interrupt returns null on its first
                // occurrence.
                if (retry == NUM_RETRIES)
                {
                    LOG.error(e, "(Final) Interrupted GET with key: {0}. Reason: {1}",
                            key.toString(), e.getMessage());
                        return null;
                }
            }
            catch (ExecutionException e)
            {
                // Execution failures and cancellations count toward the same five attempts; the
                // fifth logs an error and returns null.
                retry++;
                LOG.debug(e, "Failed GET with key: {0}. Reason: {1}",
                        key.toString(), e.getMessage());
                if (retry == NUM_RETRIES)
                {
                    LOG.error(e, "(Final) Failed GET with key: {0}. Reason: {1}",
                            key.toString(), e.getMessage());
                    return null;
                }
            }
            catch (CancellationException e)
            {
                retry++;
                LOG.debug(e, "Cancelled GET with key: {0}. Reason: {1}",
                        key.toString(), e.getMessage());
                if (retry == NUM_RETRIES)
                {
                    LOG.error(e, "(Final) Cancelled GET with key: {0}. Reason: {1}",
                            key.toString(), e.getMessage());
                        return null;
                }
            }
        }

        return null;
    }

    /**
     * Adds a key to the cache
     * @param key Key for the object
     * @param value Value to store in the cache
     * @param lifespan lifespan of the entry in seconds
     * @param maxIdle maximum idle time of the entry in seconds
     * @return Status.PASSED if the value was put in the cache
     */
    public Status putAsync(K key, V value, long lifespan, long maxIdle)
    {
        int retry = 0;
        while (retry < NUM_RETRIES)
        {
            // A null key or value raises NullPointerException before any write is sent.
            NotifyingFuture<V> putFuture = cache.putAsync(Preconditions.checkNotNull(key), Preconditions.checkNotNull(value),
                    Preconditions.checkNotNull(lifespan), TimeUnit.SECONDS,
                    Preconditions.checkNotNull(maxIdle), TimeUnit.SECONDS);
            try
            {
                putFuture.get();
                // The value is read back after the write. A different value from a concurrent
                // writer, or none left after a remove or expiry, makes this attempt count as failed
                // and it is retried.
                NotifyingFuture<V> readBackFuture = cache.getAsync(key);
                if(!value.equals(readBackFuture.get())) {
                    LOG.error("PUT with key: {0}, value: {1} failed. Retrying", key.toString(), value.toString());
                    // A mismatch counts as a failed attempt, so the next pass writes the value
                    // again; a mismatch on the fifth pass ends the loop.
                    retry++;
                }
                else
                {
                    return Status.PASSED;
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the attempts, and the thread keeps its interrupt flag.
                Thread.currentThread().interrupt();
                retry = NUM_RETRIES;
                LOG.debug(e, "Interrupted PUT with key: {0}, value: {1}. Reason: {2}",
                        key.toString(), value.toString(), e.getMessage());
                // Always true after the line above, so an interrupt returns FAILED on its first
                // occurrence.
                if (retry == NUM_RETRIES)
                {
                    LOG.error(e, "(Final) Interrupted PUT with key: {0}, value: {1}. Reason: {2}",
                            key.toString(), value.toString(), e.getMessage());
                        return Status.FAILED;
                }
            }
            catch (ExecutionException e)
            {
                retry++;
                LOG.debug(e, "Failed PUT with key: {0}, value: {1}. Reason: {2}",
                        key.toString(), value.toString(), e.getMessage());
                if (retry == NUM_RETRIES)
                {
                    LOG.error(e, "(Final) Failed PUT with key: {0}, value: {1}. Reason: {2}",
                            key.toString(), value.toString(), e.getMessage());
                        return Status.FAILED;
                }
            }
            catch (CancellationException e)
            {
                retry++;
                LOG.debug(e, "Cancelled PUT with key: {0}, value: {1}. Reason: {2}",
                        key.toString(), value.toString(), e.getMessage());
                if (retry == NUM_RETRIES)
                {
                    LOG.error(e, "(Final) Cancelled PUT with key: {0}, value:{1}. Reason: {2}",
                        key.toString(), value.toString(), e.getMessage());
                }
            }
        }

        // Reached when the fifth failed attempt was a read-back mismatch or a cancellation,
        // because those branches do not return by themselves.
        return Status.FAILED;
    }

    @Override
    public boolean put(K key, V value)
    {
        return put(key, value, MAX_LIFESPAN, MAX_IDLETIME);
    }

    @Override
    public boolean put(K key, V value, long lifespan, long maxIdle)
    {
        // True only when putAsync returned PASSED, meaning the write completed and the value read
        // back was equal to the one written.
        return putAsync(key, value, lifespan, maxIdle) == Status.PASSED;
    }

    /**
     * Result of putAsync. put and replace map PASSED to true.
     */
    enum Status
    {
        PASSED, FAILED;
    }

}
