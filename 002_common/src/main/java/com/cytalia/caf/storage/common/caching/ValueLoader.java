package com.cytalia.caf.storage.common.caching;

/**
 * Allows generic value loading from any location
 * @param <V> The type of object to load
 */
public interface ValueLoader<V> {
    /**
     * Loads a new value to be added to the cache
     * @return A new value to be added to the cache
     */
    V get();
}
