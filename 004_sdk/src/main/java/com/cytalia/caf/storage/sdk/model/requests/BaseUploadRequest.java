package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Base request to use when interacting with asset uploads.
 *
 * @param <T> Request implementation.
 */
public abstract class BaseUploadRequest<T extends BaseUploadRequest> extends BaseContainerRequest<T>
{
    private String uploadId;

    /**
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param uploadId The ID of an asset upload.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public BaseUploadRequest(final String accessToken,
                             final String containerId,
                             final String uploadId)
    {
        // The container id is set by the base class before the upload id is set here.
        super(accessToken, containerId);

        // Uses the setter, so a subclass override of setUploadId also runs during construction.
        setUploadId(uploadId);
    }

    /**
     * The ID of an asset upload.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public String getUploadId()
    {
        return uploadId;
    }

    /**
     * The ID of an asset upload.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public void setUploadId(final String uploadId)
    {
        this.uploadId = uploadId;
    }

    /**
     * The ID of an asset upload.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public T withUploadId(final String uploadId)
    {
        setUploadId(uploadId);
        // Same unchecked cast as withContainerId: correct only when T is the concrete subclass, as
        // with CancelUploadRequest.
        return (T) this;
    }
}
