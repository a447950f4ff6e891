package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.common.crypto.WrappedKey;

/**
 * Provides details for a request to download an asset that has been uploaded to the service.
 */
public class DownloadAssetRequest extends BaseAssetRequest<DownloadAssetRequest>
{
    /**
     * The key is held by reference, not copied; null is accepted and stored.
     */
    private WrappedKey containerKey;

    /**
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param assetId The ID of an asset.
     * @param containerKey The encryption key used for the asset.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public DownloadAssetRequest(final String accessToken,
                                final String containerId,
                                final String assetId,
                                final WrappedKey containerKey)
    {
        super(accessToken, containerId, assetId);

        // Uses the setter, so a subclass override of setContainerKey also runs during
        // construction.
        setContainerKey(containerKey);
    }

    /**
     * The encryption key used for the asset.
     *
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     */
    public WrappedKey getContainerKey()
    {
        return containerKey;
    }

    /**
     * The encryption key used for the asset.
     *
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     */
    public void setContainerKey(final WrappedKey containerKey)
    {
        this.containerKey = containerKey;
    }

    /**
     * The encryption key used for the asset.
     *
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     */
    public DownloadAssetRequest withBlockNumber(final WrappedKey containerKey)
    {
        // Despite its name, this replaces the container key and returns this for chaining.
        setContainerKey(containerKey);
        return this;
    }
}
