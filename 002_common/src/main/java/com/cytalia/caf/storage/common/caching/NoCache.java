/*
 * Implements StorageCache as a cache that keeps nothing. Every read misses, every write reports
 * failure and stores nothing, and removals report that nothing was removed. CacheFactory and
 * InfinispanCacheProvider return it when the provider is NONE or an Infinispan cache cannot be
 * obtained, so callers use the same calls whether or not caching is active.
 */
package com.cytalia.caf.storage.common.caching;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Class to ignore all cache processes
 * @param <K>
 */
public class NoCache<K,V> implements StorageCache<K,V> {

    @Override public V get(final K key){ return null; }
    /**
     * Returns null, as if no previous value existed, and stores nothing.
     */
    @Override public V getAndPut(final K key, final V value){ return null; }
    @Override public V getAndPut(final K key, final V value, long lifespan, long maxIdle){ return null; }
    @Override public boolean replace(final K key, final V value){ return false; }
    @Override public boolean replace(final K key, final V value, long lifespan, long maxIdle) { return false; }
    /**
     * Returns false, which the contract reserves for a key that already exists, even though
     * containsKey also returns false here.
     */
    @Override public boolean putIfAbsent(final K key, final V value) { return false; }
    @Override public boolean putIfAbsent(final K key, final V value, long lifespan, long maxIdle) { return false; }
    /**
     * The loader runs on every call because nothing is ever cached. A null loader raises
     * NullPointerException; the key is not checked, so a null key is accepted.
     */
    @Override public V getAndPutIfAbsent(final K key, final ValueLoader<? extends V> valueLoader){ return Preconditions.checkNotNull(valueLoader).get(); }
    /**
     * Like the two-argument overload: always calls the loader and returns its value without storing it.
     */
    @Override public V getAndPutIfAbsent(final K key, long lifespan, long maxIdle, final ValueLoader<? extends V> valueLoader) { return getAndPutIfAbsent(key, valueLoader); }
    @Override public boolean remove(final K key){ return false; }
    @Override public void removeAll() {}
    /**
     * Returns the shared immutable empty map, so adding to the result throws
     * UnsupportedOperationException.
     */
    @Override public Map<K, V> getAll(Set<? extends K> keys){ return Collections.emptyMap(); }
    @Override public boolean containsKey(K key) { return false; }
    @Override public boolean put(K key, V value) { return false; }
    @Override public boolean put(K key, V value, long lifespan, long maxIdle) { return false; }
}
