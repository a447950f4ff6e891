/*
 * Tests CacheFactory as it is steered by system properties. With cache.provider set to none, the
 * factory gives a NoCache that stores nothing but still returns what a loader produces. With no
 * cache.type set, it gives a local Infinispan cache read from a test configuration, and with
 * cache.type set to remote, an Infinispan cache reached over Hot Rod. Unknown provider or type
 * values are refused. The shared exercise routine runs the same sequence of StorageCache
 * operations against both the local and the remote cache.
 */
package com.cytalia.caf.storage.common.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.infinispan.commons.equivalence.ByteArrayEquivalence;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.server.hotrod.HotRodServer;
import org.infinispan.server.hotrod.configuration.HotRodServerConfigurationBuilder;
import org.junit.After;
import org.junit.Test;

public class CacheFactoryTest {

    @After
    public void clearProperties() {
        // Needed because CacheFactory reads global system properties, so a provider or type set by
        // one test would otherwise steer the next test.
        System.clearProperty("cache.provider");
        System.clearProperty("cache.type");
    }

    @Test
    public void noneProviderGivesACacheThatKeepsNothing() {
        System.setProperty("cache.provider", "none");
        StorageCache<String, String> cache = CacheFactory.get("noneCache");
        assertTrue(cache instanceof NoCache);
        // A false result from put means nothing was stored.
        assertFalse(cache.put("k", "v"));
        assertNull(cache.get("k"));
        // The loader's value is handed back even though the cache keeps nothing, with or without
        // lifespan and idle arguments.
        assertEquals("loaded", cache.getAndPutIfAbsent("k", () -> "loaded"));
        assertEquals("loaded", cache.getAndPutIfAbsent("k", 60, 60, () -> "loaded"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownProviderIsRefused() {
        System.setProperty("cache.provider", "memcached");
        CacheFactory.get("unknownProviderCache");
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTypeIsRefused() {
        System.setProperty("cache.type", "cluster");
        CacheFactory.get("unknownTypeCache");
    }

    @Test
    public void localCacheDoesEveryOperation() throws Exception {
        System.setProperty("cache.config.location", "infinispan-test.xml");
        StorageCache<String, String> cache = CacheFactory.get("localCache");
        assertTrue(cache instanceof InfinispanCache);
        // A second get with the same name yields the same instance, which shows the factory reuses
        // caches by name.
        assertTrue(cache == CacheFactory.<String, String>get("localCache"));
        exercise(cache);

        // a name that the configuration lacks is not cached
        assertTrue(CacheFactory.get("undefinedCache") instanceof NoCache);
    }

    @Test
    public void remoteCacheDoesEveryOperationOverHotRod() throws Exception {
        int port;
        // Binding port 0 lets the operating system pick a free port; the socket is closed at the
        // end of the try so the Hot Rod server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ConfigurationBuilder config = new ConfigurationBuilder();
        // ByteArrayEquivalence makes the server compare keys and values by byte content, since Hot
        // Rod clients send them as marshalled byte arrays.
        config.dataContainer().keyEquivalence(ByteArrayEquivalence.INSTANCE).valueEquivalence(ByteArrayEquivalence.INSTANCE);
        DefaultCacheManager serverManager = new DefaultCacheManager(config.build());
        // The server defines the cache under the same name the client asks the factory for.
        serverManager.defineConfiguration("remoteCache", config.build());
        HotRodServer server = new HotRodServer();
        server.start(new HotRodServerConfigurationBuilder().host("127.0.0.1").port(port).build(), serverManager);
        try {
            System.setProperty("cache.type", "remote");
            System.setProperty("cache.remote.servers", "127.0.0.1:" + port);
            StorageCache<String, String> cache = CacheFactory.get("remoteCache");
            assertTrue(cache instanceof InfinispanCache);
            exercise(cache);
            // One entry is left: removeAll emptied the cache, "short" has expired, and only the
            // final "kept" remains.
            assertEquals(1, serverManager.getCache("remoteCache").size());
            // Shuts down the process-wide remote cache manager while the server is still up,
            // before finally stops the server.
            InfinispanRemoteCacheManager.stopCacheManager();
        } finally {
            server.stop();
            serverManager.stop();
        }
    }

    /**
     * Runs one fixed sequence of operations on keys a, b and c, with each step relying on the
     * state the step before it left.
     */
    private static void exercise(StorageCache<String, String> cache) throws InterruptedException {
        assertTrue(cache.put("a", "1"));
        assertEquals("1", cache.get("a"));
        // getAndPut returns the old value "1" and stores "2".
        assertEquals("1", cache.getAndPut("a", "2"));
        assertTrue(cache.replace("a", "3"));
        // replace succeeds only for a key that already exists.
        assertFalse(cache.replace("missing", "x"));
        assertFalse(cache.putIfAbsent("a", "4"));
        assertTrue(cache.putIfAbsent("b", "5", 60, 60));
        // Because "b" is present, the loader is ignored and the stored "5" is returned; for "c"
        // the loader's "7" is stored and returned.
        assertEquals("5", cache.getAndPutIfAbsent("b", () -> "6"));
        assertEquals("7", cache.getAndPutIfAbsent("c", () -> "7"));
        // getAll omits absent keys, so of a, b and z only two entries come back.
        Map<String, String> all = cache.getAll(new HashSet<>(java.util.Arrays.asList("a", "b", "z")));
        assertEquals(2, all.size());
        assertEquals("3", all.get("a"));
        assertTrue(cache.remove("c"));
        assertFalse(cache.remove("c"));
        assertFalse(cache.containsKey("c"));
        cache.removeAll();
        assertEquals(Collections.emptyMap(), cache.getAll(Collections.singleton("a")));

        // lifespan and idle time are seconds
        assertTrue(cache.put("short", "lived", 1, 60));
        assertTrue(cache.containsKey("short"));
        Thread.sleep(1500);
        assertNull(cache.get("short"));
        assertTrue(cache.put("kept", "v"));
    }
}
