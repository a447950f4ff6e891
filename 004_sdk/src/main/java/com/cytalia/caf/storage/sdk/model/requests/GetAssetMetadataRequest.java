package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to retrieve metadata for an asset.
 */
public class GetAssetMetadataRequest extends BaseAssetRequest<GetAssetMetadataRequest>
{
    /**
     * Provides details for a request to retrieve metadata for an asset.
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
    public GetAssetMetadataRequest(final String accessToken,
                                   final String containerId,
                                   final String assetId)
    {
        // Adds no fields; the access token, container id and asset id are passed unchanged to
        // BaseAssetRequest.
        super(accessToken, containerId, assetId);
    }
}
