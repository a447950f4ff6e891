package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Base request of every call to the Storage Service: it carries the access token that is sent as
 * the Bearer Authorization header.
 *
 * @param <T> Request implementation.
 */
public abstract class BaseStorageRequest<T extends BaseStorageRequest>
{
    private final String accessToken;

    /**
     * @param accessToken A valid access token.
     */
    public BaseStorageRequest(final String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * A valid access token.
     */
    public String getAccessToken()
    {
        return accessToken;
    }
}
