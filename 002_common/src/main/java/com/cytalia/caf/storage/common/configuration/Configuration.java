package com.cytalia.caf.storage.common.configuration;

import org.infinispan.client.hotrod.configuration.ConfigurationBuilder;

/**
 * Reads the settings of the storage libraries from the JVM system properties.
 */
public final class Configuration {

    private Configuration() {
    }

    public static String getStringProperty(final String name) {
        return System.getProperty(name);
    }

    public static String getStringProperty(final String name, final String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public static long getLongProperty(final String name, final long defaultValue) {
        return Long.getLong(name, defaultValue);
    }

    public static int getIntProperty(final String name, final int defaultValue) {
        return Integer.getInteger(name, defaultValue);
    }

    /**
     * Builds the Hot Rod client configuration; "cache.remote.servers" names the servers as host:port[;host:port].
     *
     * @return the configuration of the remote cache manager
     */
    public static org.infinispan.client.hotrod.configuration.Configuration getInfinispanConfiguration() {
        return new ConfigurationBuilder()
                .addServers(getStringProperty("cache.remote.servers", "localhost:11222"))
                // putIfAbsent tells a stored value from a present one by the previous value it answers
                .forceReturnValues(true)
                .build();
    }
}
