package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to remove an asset.
 */
public class DeleteAssetRequest extends BaseAssetRequest<DeleteAssetRequest>
{
    /**
     * Provides details for a request to remove an asset.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param assetId The ID of an asset.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public DeleteAssetRequest(final String accessToken,
                              final String containerId,
                              final String assetId)
    {
        // Adds no fields; all three identifiers go to the BaseAssetRequest constructor unchanged.
        super(accessToken, containerId, assetId);
    }
}
