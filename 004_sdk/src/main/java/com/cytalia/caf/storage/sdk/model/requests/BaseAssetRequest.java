package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Base request to use when interacting with a single asset of an asset container.
 *
 * @param <T> Request implementation.
 */
public abstract class BaseAssetRequest<T extends BaseAssetRequest> extends BaseContainerRequest<T>
{
    private final String assetId;

    /**
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param assetId The ID of an asset.
     */
    public BaseAssetRequest(final String accessToken,
                            final String containerId,
                            final String assetId)
    {
        super(accessToken, containerId);
        this.assetId = assetId;
    }

    /**
     * The ID of an asset.
     */
    public String getAssetId()
    {
        return assetId;
    }
}
