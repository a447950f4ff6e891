package com.cytalia.caf.services.job.client;

/**
 * Holds the ApiClient that a JobsApi made without one uses. Its base path is unset: set it with
 * {@code Configuration.getDefaultApiClient().setBasePath(...)} before such a JobsApi is made.
 */
public final class Configuration {
    private static final ApiClient DEFAULT_API_CLIENT = new ApiClient();

    private Configuration() {
    }

    public static ApiClient getDefaultApiClient() {
        return DEFAULT_API_CLIENT;
    }
}
