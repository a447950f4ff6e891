/*
 * Holds an upload's identifier, client context string and optional block size as a JSON model that
 * is created only through the nested Builder, which Jackson also uses when reading JSON. Setters
 * on the builder collect values, and build() hands the builder to the private constructor, which
 * copies each field across. Null fields are left out when writing, and unknown JSON properties are
 * ignored when reading.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Metadata for an upload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadMetadata.Builder.class)
public final class UploadMetadata
{

    private final UploadId uploadId;
    private final String clientContext;
    /**
     * Stays null when the builder's blockSize was never called, and is then omitted from JSON
     * output.
     */
    private Long blockSize;

    @JsonProperty
    public UploadId getUploadId()
    {
        return uploadId;
    }

    @JsonProperty
    public String getClientContext()
    {
        return clientContext;
    }

    @JsonProperty
    public Long getBlockSize()
    {
        return blockSize;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadMetadata)) {
            return false;
        }
        final UploadMetadata otherUpload = (UploadMetadata) other;
        return Objects.equal(uploadId, otherUpload.uploadId)
            && Objects.equal(clientContext, otherUpload.clientContext)
            && Objects.equal(blockSize, otherUpload.blockSize);
    }

    /**
     * Hashes only uploadId. This stays consistent with equals, because two equal instances must
     * share the same uploadId; instances that differ only in context or block size simply land in
     * the same bucket.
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
            .add("Client Context", clientContext)
            .add("Block Size", blockSize)
            .toString();
    }

    public static class Builder
    {

        private UploadId uploadId;
        private String clientContext;
        private Long blockSize;

        @JsonProperty
        public Builder uploadId(UploadId aUploadId)
        {
            uploadId = aUploadId;
            return this;
        }

        @JsonProperty
        public Builder clientContext(String aClientContext)
        {
            clientContext = aClientContext;
            return this;
        }

        /**
         * Takes a primitive long, so a caller cannot pass null here; not calling this method is
         * the only way to leave the block size null.
         */
        @JsonProperty
        public Builder blockSize(long aBlockSize)
        {
            blockSize = aBlockSize;
            return this;
        }

        public UploadMetadata build()
        {
            // Each call makes a new instance from the builder's current values, so one builder can
            // produce several objects.
            return new UploadMetadata(this);
        }
    }

    private UploadMetadata(Builder builder)
    {
        this.uploadId = builder.uploadId;
        this.clientContext = builder.clientContext;
        this.blockSize = builder.blockSize;
    }
}
