package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to get the details of an asset upload.
 */
public class GetUploadInfoRequest extends BaseUploadRequest<GetUploadInfoRequest>
{
    /**
     * Provides details for a request to get the details of an asset upload.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param uploadId The ID of an asset upload.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public GetUploadInfoRequest(final String accessToken,
                                final String containerId,
                                final String uploadId)
    {
        // Adds no fields. Its own type as T makes the inherited with-methods return
        // GetUploadInfoRequest.
        super(accessToken, containerId, uploadId);
    }
}
