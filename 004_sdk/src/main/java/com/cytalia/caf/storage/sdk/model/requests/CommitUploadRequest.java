package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.sdk.model.ContentSignatureType;

/**
 * Provides details for a request to commit an asset upload.
 */
public class CommitUploadRequest extends BaseUploadRequest<CommitUploadRequest>
{
    private long assetSize;
    private int blockCount;
    private String contentSignature;
    /**
     * The signature and its type start as null, because the constructor does not set them.
     */
    private ContentSignatureType contentSignatureType;

    /**
     * Provides details for a request to commit an asset upload.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param uploadId The ID of an asset upload.
     * @param assetSize The size of an asset in bytes.
     * @param blockCount The number of blocks for an asset.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     */
    public CommitUploadRequest(final String accessToken,
                               final String containerId,
                               final String uploadId,
                               final long assetSize,
                               final int blockCount)
    {
        super(accessToken, containerId, uploadId);

        // Size and block count are stored as given, with no check that they are positive or agree
        // with each other.
        this.assetSize = assetSize;
        this.blockCount = blockCount;
    }

    /**
     * The size of an asset in bytes.
     */
    public long getAssetSize()
    {
        return assetSize;
    }

    /**
     * The size of an asset in bytes.
     */
    public void setAssetSize(final Long assetSize)
    {
        // Takes a boxed Long while the field is a primitive, so passing null throws
        // NullPointerException on unboxing. withAssetSize boxes its primitive argument, so it
        // never passes null.
        this.assetSize = assetSize;
    }

    /**
     * The size of an asset in bytes.
     */
    public CommitUploadRequest withAssetSize(final long assetSize)
    {
        setAssetSize(assetSize);
        return this;
    }

    /**
     * The number of blocks for an asset.
     */
    public int getBlockCount()
    {
        return blockCount;
    }

    /**
     * The number of blocks for an asset.
     */
    public void setBlockCount(final int blockCount)
    {
        this.blockCount = blockCount;
    }

    /**
     * The number of blocks for an asset.
     */
    public CommitUploadRequest withBlockCount(final int blockCount)
    {
        setBlockCount(blockCount);
        return this;
    }

    /**
     * A signature of the asset.
     */
    public String getContentSignature()
    {
        return contentSignature;
    }

    /**
     * The type of signature provided.
     */
    public ContentSignatureType getContentSignatureType()
    {
        return contentSignatureType;
    }

    /**
     * The signature of the asset and the type of signature provided.
     */
    public void setContentSignature(final String contentSignature, ContentSignatureType contentSignatureType)
    {
        // Signature and type are always written together, so changing one means passing the other
        // again. Passing null for one clears it.
        this.contentSignature = contentSignature;
        this.contentSignatureType = contentSignatureType;
    }

    /**
     * Sets the signature of the asset and the type of signature provided.
     */
    public CommitUploadRequest withContentSignature(final String contentSignature, ContentSignatureType contentSignatureType)
    {
        setContentSignature(contentSignature, contentSignatureType);
        return this;
    }
}
