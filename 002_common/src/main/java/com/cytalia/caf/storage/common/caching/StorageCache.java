package com.cytalia.caf.storage.common.caching;

import java.util.Map;
import java.util.Set;

/**
 * Interface to provide caching functionality
 * @param <K>
 */
public interface StorageCache<K,V> {
    /**
     * Stores a value in the cache indexed by the given key
     * @param key the item's key
     * @param value the item's value
     * @return true if the value was successfully stored in the cache and false if not
     */
    boolean put(K key, V value);

    /**
     * Stores a value in the cache indexed by the given key for a given lifetime
     * @param key the item's key
     * @param value the item's value
     * @param lifespan the maximum life span of an item in the cache, could be overwritten by maxIdle values
     * @param maxIdle the maximum idle time for an item in the cache, overwritten by lifespan values
     * @return true if the value was successfully stored in the cache and false if not
     */
    boolean put(K key, V value, long lifespan, long maxIdle);

    /**
     * Gets an item from the cache specified by the given key
     * @param key the key of the item to get
     * @return the item with the given {@param key} or null if no item was found
     */
    V get(K key);

    /**
     * Gets an existing value for the given key and updates it with the provided value
     * @param key
     * @param value
     * @return the value associated with the {@param key} before being replaced or null if no value was found
     */
    V getAndPut(K key, V value);

    /**
     * Gets an existing value for the given key and updates it with the provided value
     * @param key
     * @param value
     * @param lifespan the maximum life span of an item in the cache, could be overwritten by maxIdle values
     * @param maxIdle the maximum idle time for an item in the cache, overwritten by lifespan values
     * @return the value associated with the {@param key} before being replaced or null if no value was found
     */
    V getAndPut(K key, V value, long lifespan, long maxIdle);

    /**
     * Replaces an existing key-value mapping in the cache only if the key already exists
     * @param key
     * @param value
     * @return true if the value was replaced, false if not
     */
    boolean replace(K key, V value);

    /**
     * Replaces an existing key-value mapping in the cache only if the key already exists
     * @param key
     * @param value
     * @param lifespan the maximum life span of an item in the cache, could be overwritten by maxIdle values
     * @param maxIdle the maximum idle time for an item in the cache, overwritten by lifespan values
     * @return true if the value was replaced, false if not
     */
    boolean replace(K key, V value, long lifespan, long maxIdle);

    /**
     * Associates an existing key-value mapping if one does not already exist
     * @param key
     * @param value
     * @return true if the value was associated, false if the key already existed in the cache
     */
    boolean putIfAbsent(K key, V value);

    /**
     * Associates an existing key-value mapping if one does not already exist
     * @param key
     * @param value
     * @param lifespan the maximum life span of an item in the cache, could be overwritten by maxIdle values
     * @param maxIdle the maximum idle time for an item in the cache, overwritten by lifespan values
     * @return true if the value was associated, false if the key already existed in the cache
     */
    boolean putIfAbsent(K key, V value, long lifespan, long maxIdle);

    /**
     * Gets a value from the cache or loads a new value as per the provided loader and adds it to the cache
     * @param key
     * @param valueLoader
     * @return a cached value matching the key or the new provided value
     */
    V getAndPutIfAbsent(K key, ValueLoader<? extends V> valueLoader);

    /**
     * Gets a value from the cache or loads a new value as per the provided loader and adds it to the cache
     * @param key
     * @param lifespan the maximum life span of an item in the cache, could be overwritten by maxIdle values
     * @param maxIdle the maximum idle time for an item in the cache, overwritten by lifespan values
     * @param valueLoader
     * @return a cached value matching the key or the new provided value
     */
    V getAndPutIfAbsent(K key, long lifespan, long maxIdle, ValueLoader<? extends V> valueLoader);

    /**
     * Removes a cache entry matching the given key
     * @param key
     * @return true if the item was removed, false if the item was not found
     */
    boolean remove(K key);

    /**
     * Removes all items from the cache
     */
    void removeAll();

    /**
     * Gets a set of items matching the given set of keys
     * @param keys
     * @return items matching the given keys or an empty map if they could not be found
     */
    Map<K,V> getAll(Set<? extends K> keys);

    /**
     * Checks for the existence of a given key in the cache
     * @param key
     * @return true if the key was found in the cache, false if not
     */
    boolean containsKey(K key);
}
