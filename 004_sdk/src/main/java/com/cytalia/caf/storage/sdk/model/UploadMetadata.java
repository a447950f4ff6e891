package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Represents the metadata required to handle an asset upload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadMetadata.Builder.class)
public final class UploadMetadata
{
    /**
     * blockSize is a wrapper so an unset value stays null, and NON_NULL then drops it from JSON.
     */
    private final String uploadId;
    private final Long blockSize;
    private final String clientContext;

    /**
     * @return A string representing the upload id of the asset upload.
     */
    @JsonProperty
    public String getUploadId()
    {
        return uploadId;
    }

    /**
     * @return A value representing the block size of the asset upload.
     */
    @JsonProperty
    public Long getBlockSize()
    {
        return blockSize;
    }

    /**
     * @return A string representing the client context of the asset upload.
     */
    @JsonProperty
    public String getClientContext()
    {
        return clientContext;
    }

    public static class Builder
    {
        private String uploadId;
        private Long blockSize;
        private String clientContext;

        public Builder() {
        }

        /**
         * Provides the unique identifier of the asset upload.
         *
         * @param aUploadId A string representing the unique identifier of the asset upload.
         * @return Builder instance.
         * @see UploadMetadata#getUploadId()
         */
        @JsonProperty
        public Builder uploadId(final String aUploadId)
        {
            uploadId = aUploadId;
            return this;
        }

        /**
         * Provides the block size of asset upload.
         *
         * @param aBlockSize A long representing the block size of an upload.
         * @return Builder instance.
         * @see UploadMetadata#getBlockSize()
         */
        @JsonProperty
        public Builder blockSize(final long aBlockSize)
        {
            // The primitive argument is boxed, so once this has been called blockSize can no
            // longer be null.
            blockSize = aBlockSize;
            return this;
        }

        /**
         * Provides a string value representing the client context of the asset upload metadata.
         *
         * @param aClientContext A string representing the client context of the asset upload metadata.
         * @return Builder instance.
         * @see UploadMetadata#getClientContext()
         */
        @JsonProperty
        public Builder clientContext(final String aClientContext)
        {
            clientContext = aClientContext;
            return this;
        }

        /**
         * Creates a new instance of an upload metadata entry.
         *
         * @return UploadMetadata instance.
         */
        public UploadMetadata build()
        {
            return new UploadMetadata(this);
        }
    }

    /**
     * Strings and Long are immutable, so later calls on the builder never change an instance
     * already built.
     */
    private UploadMetadata(final Builder builder)
    {
        uploadId = builder.uploadId;
        blockSize = builder.blockSize;
        clientContext = builder.clientContext;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        // instanceof is also false for null, so null never equals an UploadMetadata.
        if (!(other instanceof UploadMetadata))
        {
            return false;
        }
        UploadMetadata otherUpload = (UploadMetadata) other;
        return Objects.equal(uploadId, otherUpload.uploadId)
                && Objects.equal(blockSize, otherUpload.blockSize)
                && Objects.equal(clientContext, otherUpload.clientContext);
    }

    /**
     * Only uploadId feeds the hash, and equals also requires it to match, so equal objects share a
     * hash. Entries that differ only in block size or client context land in the same bucket.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(uploadId);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("Upload Id", uploadId)
                .add("Block Size", blockSize)
                .add("Client Context", clientContext)
                .toString();
    }
}
