package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to delete the custom metadata from a stored asset.
 */
public class DeleteCustomAssetMetadataRequest extends BaseAssetRequest<DeleteCustomAssetMetadataRequest>
{
    /**
     * Provides details for a request to delete the custom metadata from a stored asset.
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
    public DeleteCustomAssetMetadataRequest(final String accessToken,
                                            final String containerId,
                                            final String assetId)
    {
        // Adds no fields; the token and both identifiers are passed unchanged to the
        // BaseAssetRequest constructor.
        super(accessToken, containerId, assetId);
    }
}
