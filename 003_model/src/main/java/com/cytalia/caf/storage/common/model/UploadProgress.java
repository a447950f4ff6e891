/*
 * Reports the state of one upload as a JSON model: its identifier, the asset's metadata, the list
 * of block ranges already received and an overall status. Instances are made only through the
 * nested Builder, which Jackson also uses for reading; build() passes the builder to the private
 * constructor, which copies each reference. The block list is written and read under the JSON name
 * "uploadedBlocks", although the Java getter and builder method are named getBlocks and blocks.
 * Null fields are omitted on output, and unknown properties are ignored on input.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadProgress.Builder.class)
public final class UploadProgress
{

    private final UploadId uploadId;
    private final AssetMetadata assetMetadata;
    /**
     * Keeps the list reference exactly as supplied to the builder; this code makes no copy, so its
     * order and contents are whatever the caller passed.
     */
    private final List<BlockRange> uploadedBlocks;
    private final UploadAssetStatus uploadStatus;

    @JsonProperty("uploadId")
    public UploadId getUploadId()
    {
        return uploadId;
    }

    @JsonProperty
    public AssetMetadata getAssetMetadata()
    {
        return assetMetadata;
    }

    /**
     * The explicit name keeps the JSON key "uploadedBlocks" instead of the "blocks" that Jackson
     * would derive from the getter name. It must match the builder's annotation on blocks() for
     * JSON to read back.
     */
    @JsonProperty("uploadedBlocks")
    public List<BlockRange> getBlocks()
    {
        return uploadedBlocks;
    }

    @JsonProperty
    public UploadAssetStatus getUploadStatus()
    {
        return uploadStatus;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof. Because the class is final, the two
        // behave the same, and the null check above keeps getClass from being called on null.
        if (getClass() != other.getClass()) {
            return false;
        }
        final UploadProgress otherUploadProgress = (UploadProgress) other;
        return Objects.equal(uploadId, otherUploadProgress.uploadId)
            && Objects.equal(assetMetadata, otherUploadProgress.assetMetadata)
            && Objects.equal(uploadedBlocks, otherUploadProgress.uploadedBlocks)
            && Objects.equal(uploadStatus, otherUploadProgress.uploadStatus);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, so equal objects hash equally. The
        // list's hash depends on element order, so the same ranges in a different order usually
        // hash differently.
        return Objects.hashCode(
            uploadId,
            assetMetadata,
            uploadedBlocks,
            uploadStatus
        );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("Upload Id", uploadId)
            .add("Asset Metadata", assetMetadata)
            .add("uploadedBlocks", uploadedBlocks)
            .add("uploadStatus", uploadStatus)
            .toString();
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {

        private UploadId uploadId;
        private AssetMetadata assetMetadata;
        private List<BlockRange> uploadedBlocks;
        private UploadAssetStatus uploadStatus;

        @JsonProperty("uploadId")
        public Builder uploadId(UploadId aUploadId)
        {
            uploadId = aUploadId;
            return this;
        }

        @JsonProperty
        public Builder assetMetadata(AssetMetadata metadata)
        {
            assetMetadata = metadata;
            return this;
        }

        /**
         * Uses the same JSON name as the getter, so JSON written by this class fills this field
         * when read back.
         */
        @JsonProperty("uploadedBlocks")
        public Builder blocks(List<BlockRange> uploadedBlocks)
        {
            this.uploadedBlocks = uploadedBlocks;
            return this;
        }

        @JsonProperty
        public Builder uploadStatus(UploadAssetStatus uploadStatus)
        {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public UploadProgress build()
        {
            return new UploadProgress(this);
        }
    }

    private UploadProgress(Builder builder)
    {
        this.uploadId = builder.uploadId;
        this.assetMetadata = builder.assetMetadata;
        this.uploadedBlocks = builder.uploadedBlocks;
        this.uploadStatus = builder.uploadStatus;
    }
}
