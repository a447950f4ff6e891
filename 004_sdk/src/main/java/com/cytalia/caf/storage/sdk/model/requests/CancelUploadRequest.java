package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to cancel an asset upload.
 */
public class CancelUploadRequest extends BaseUploadRequest<CancelUploadRequest>
{
    /**
     * Provides details for a request to cancel an asset upload.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param uploadId The ID of an asset upload.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public CancelUploadRequest(final String accessToken,
                               final String containerId,
                               final String uploadId)
    {
        // Adds no fields. Its own type as T makes withContainerId and withUploadId return
        // CancelUploadRequest for chaining.
        super(accessToken, containerId, uploadId);
    }
}
