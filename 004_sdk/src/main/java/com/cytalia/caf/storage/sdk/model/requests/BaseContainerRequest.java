package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Base request to use when managing or interacting with asset containers.
 *
 * @param <T> Request implementation.
 */
public abstract class BaseContainerRequest<T extends BaseContainerRequest> extends BaseStorageRequest
{
    private String containerId;

    /**
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public BaseContainerRequest(final String accessToken,
                                final String containerId)
    {
        super(accessToken);

        // Uses the setter, so a subclass override of setContainerId also runs during construction.
        setContainerId(containerId);
    }

    /**
     * The ID of an asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public String getContainerId()
    {
        return containerId;
    }

    /**
     * The ID of an asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public void setContainerId(final String containerId)
    {
        this.containerId = containerId;
    }

    /**
     * The ID of an asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public T withContainerId(final String containerId)
    {
        setContainerId(containerId);
        // Unchecked cast, valid only when a subclass passes its own type as T, as
        // GetAssetContainerDetailsRequest does. Otherwise using the result as T throws
        // ClassCastException.
        return (T) this;
    }
}
