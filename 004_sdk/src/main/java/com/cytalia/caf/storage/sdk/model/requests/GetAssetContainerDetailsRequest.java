package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to get the details of an asset container.
 */
public class GetAssetContainerDetailsRequest extends BaseContainerRequest<GetAssetContainerDetailsRequest>
{
    /**
     * Provides details for a request to get the details of an asset container.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public GetAssetContainerDetailsRequest(final String accessToken,
                                           final String containerId)
    {
        // Adds no fields; only the token and container id are carried, through
        // BaseContainerRequest.
        super(accessToken, containerId);
    }
}
