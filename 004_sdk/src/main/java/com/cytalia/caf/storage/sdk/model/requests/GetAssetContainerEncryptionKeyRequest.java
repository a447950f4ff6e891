package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to get access details for an encryption key that has been used in an asset container.
 */
public class GetAssetContainerEncryptionKeyRequest extends BaseContainerRequest<GetAssetContainerEncryptionKeyRequest>
{
    /**
     * Provides details for a request to get access details for an encryption key that has been used in an asset container.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public GetAssetContainerEncryptionKeyRequest(final String accessToken,
                                                 final String containerId)
    {
        // Adds no fields; the access token and container id are all this request carries.
        super(accessToken, containerId);
    }
}
