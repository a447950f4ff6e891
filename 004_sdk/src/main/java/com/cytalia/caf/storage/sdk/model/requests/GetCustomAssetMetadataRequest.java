package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to retrieve custom metadata for an asset.
 */
public class GetCustomAssetMetadataRequest extends BaseAssetRequest<GetCustomAssetMetadataRequest>
{
    /**
     * Provides details for a request to retrieve custom metadata for an asset.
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
    public GetCustomAssetMetadataRequest(final String accessToken,
                                         final String containerId,
                                         final String assetId)
    {
        // Adds no fields; the token and both identifiers go unchanged to the BaseAssetRequest
        // constructor.
        super(accessToken, containerId, assetId);
    }
}
