/*
 * Read-only snapshot of an upload in progress: its id, the asset's metadata, the list of uploaded
 * block ranges, and the upload status. Jackson builds it through the nested Builder. The builder's
 * blocks() method and the getBlocks() getter are both tied to the JSON name uploadedBlocks, so
 * reading and writing use the same property despite the different method names. Null fields are
 * left out when written, and unknown JSON properties are skipped on read. Equality and hashing use
 * all four fields.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.List;

/**
 * Provides the progress details for an asset upload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadProgressMetadata.Builder.class)
public final class UploadProgressMetadata
{
    private final String uploadId;
    private final AssetMetadata assetMetadata;
    /**
     * Holds the same list instance given to the builder, so its order and contents are whatever
     * the caller supplied.
     */
    private final List<BlockRange> uploadedBlocks;
    private final UploadAssetStatus uploadStatus;

    /**
     * @return A string representing the upload identifier of the upload manifest.
     */
    @JsonProperty("uploadId")
    public String getUploadId()
    {
        return uploadId;
    }

    /**
     * @return An instance of {@link AssetMetadata} that represents the uploading manifest.
     */
    @JsonProperty
    public AssetMetadata getAssetMetadata()
    {
        return assetMetadata;
    }

    /**
     * @return The set of blocks for the uploading asset.
     */
    @JsonProperty("uploadedBlocks")
    public List<BlockRange> getBlocks()
    {
        return uploadedBlocks;
    }

    /**
     * @return The value representing the status of the uploading asset.
     */
    @JsonProperty
    public UploadAssetStatus getUploadStatus()
    {
        return uploadStatus;
    }

    @Override
    public boolean equals(final Object other) {
        // There is no identity shortcut; a null argument returns false here, before getClass is
        // called on it.
        if (other == null) {
            return false;
        }

        // The class is final, so comparing classes behaves like an instanceof check.
        if (getClass() != other.getClass()) {
            return false;
        }

        final UploadProgressMetadata otherUplPrgMeta = (UploadProgressMetadata) other;
        // The list comparison is order-sensitive under List.equals, so the same ranges in a
        // different order make two instances unequal.
        return Objects.equal(this.uploadId, otherUplPrgMeta.uploadId) &&
                Objects.equal(this.assetMetadata, otherUplPrgMeta.assetMetadata) &&
                Objects.equal(this.uploadedBlocks, otherUplPrgMeta.uploadedBlocks) &&
                Objects.equal(this.uploadStatus, otherUplPrgMeta.uploadStatus);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, which keeps the two consistent.
        return Objects.hashCode(uploadId, assetMetadata, uploadedBlocks, uploadStatus);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Upload Id", this.uploadId)
                .add("Asset Metadata", this.assetMetadata)
                .add("uploadedBlocks", this.uploadedBlocks)
                .add("uploadStatus", this.uploadStatus)
                .toString();

    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        private String uploadId;
        private AssetMetadata assetMetadata;
        private List<BlockRange> uploadedBlocks;
        private UploadAssetStatus uploadStatus;

        @JsonProperty
        public Builder uploadId(final String aUploadId) {
            uploadId = aUploadId;
            return this;
        }

        @JsonProperty
        public Builder assetMetadata(final AssetMetadata metadata) {
            assetMetadata = metadata;
            return this;
        }

        /**
         * Named uploadedBlocks to match the getter's JSON name; with a bare annotation, Jackson
         * would bind a property called blocks instead.
         */
        @JsonProperty("uploadedBlocks")
        public Builder blocks(List<BlockRange> uploadedBlocks) {
            this.uploadedBlocks = uploadedBlocks;
            return this;
        }

        @JsonProperty
        public Builder uploadStatus(final UploadAssetStatus uploadStatus) {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public UploadProgressMetadata build() {
            return new UploadProgressMetadata(this);
        }
    }

    /**
     * Copies each field reference once. The builder can be changed or reused afterwards without
     * affecting this instance, though a list it passed in stays shared.
     */
    private UploadProgressMetadata(final Builder builder) {
        uploadId = builder.uploadId;
        assetMetadata = builder.assetMetadata;
        uploadedBlocks = builder.uploadedBlocks;
        uploadStatus = builder.uploadStatus;
    }
}
