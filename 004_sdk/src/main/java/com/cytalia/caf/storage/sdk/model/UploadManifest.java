/*
 * Immutable summary of an upload: its id, block count, byte size, and a content signature with the
 * signature's type. Instances are made only through the nested Builder, which Jackson also uses to
 * read JSON, skipping unknown properties. The private constructor copies each builder field once,
 * so later builder calls leave a built manifest unchanged. When written, null string fields are
 * dropped, while the int and long fields always appear. Equality checks all five fields, but
 * hashing and toString use only the id, count and size.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Provides the details for an uploaded asset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadManifest.Builder.class)
public final class UploadManifest
{
    private final String uploadId;
    private final int blockCount;
    private final long size;
    private final String contentSignature;
    private final String contentSignatureType;

    /**
     * @return A value representing the uploadId of the upload manifest.
     */
    @JsonProperty
    public String getUploadId() {
        return uploadId;
    }

    /**
     * @return A value representing the number of blocks in the upload manifest.
     */
    @JsonProperty
    public int getBlockCount() {
        return blockCount;
    }

    /**
     * @return A value representing the size in bytes of the upload manifest.
     */
    @JsonProperty
    public long getSize() {
        return this.size;
    }

    /**
     * @return A value representing the signature of the upload manifest.
     */
    @JsonProperty
    public String getContentSignature() {
        return contentSignature;
    }

    /**
     * @return A value representing the signature type of the upload manifest.
     */
    @JsonProperty
    public String getContentSignatureType() { return contentSignatureType; }

    public static class Builder {
        private String uploadId;
        /**
         * Primitive, so a manifest built without blockCount, such as from JSON lacking that
         * property, reports 0 rather than null; size below behaves the same way.
         */
        private int blockCount;
        private long size;
        private String contentSignature;
        private String contentSignatureType;

        /**
         * The annotation binds the JSON property named after this method, so Jackson can set
         * uploadId without a with-prefixed builder method.
         */
        @JsonProperty
        public Builder uploadId(final String uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        @JsonProperty
        public Builder blockCount(final int blockCount) {
            this.blockCount = blockCount;
            return this;
        }

        @JsonProperty
        public Builder size(final long size) {
            this.size = size;
            return this;
        }

        @JsonProperty
        public Builder contentSignature(final String contentSignature) {
            this.contentSignature = contentSignature;
            return this;
        }

        @JsonProperty
        public Builder contentSignatureType(final String contentSignatureType) {
            this.contentSignatureType = contentSignatureType;
            return this;
        }

        /**
         * Each call makes a new manifest from the builder's current values, so one builder can
         * yield several manifests.
         */
        public UploadManifest build() {
            return new UploadManifest(this);
        }
    }

    private UploadManifest(final Builder builder) {
        uploadId = builder.uploadId;
        blockCount = builder.blockCount;
        size = builder.size;
        contentSignature = builder.contentSignature;
        contentSignatureType = builder.contentSignatureType;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadManifest)) {
            return false;
        }
        UploadManifest otherManifest = (UploadManifest)other;

        // A null-safe check: two null signatures match, and a null against a non-null does not;
        // the signature type check below follows the same rule.
        final boolean sigsMatch = contentSignature == null ? otherManifest.contentSignature == null :
                contentSignature.equals(otherManifest.contentSignature);
        final boolean sigsTypeMatch = contentSignatureType == null ? otherManifest.contentSignatureType == null :
                contentSignatureType.equals(otherManifest.contentSignatureType);

        // Objects.equal boxes blockCount and size, so they compare by value; for example, two
        // counts of 4 match.
        return Objects.equal(this.uploadId, otherManifest.uploadId)  &&
                Objects.equal(this.blockCount, otherManifest.blockCount) &&
                Objects.equal(this.size, otherManifest.size) &&
                sigsMatch && sigsTypeMatch;
    }

    @Override
    public int hashCode() {
        // Leaves out the two signature fields. This stays consistent with equals, since equal
        // manifests agree on these three, but manifests that differ only in signature share a
        // hash.
        return Objects.hashCode(uploadId, blockCount, size);
    }

    @Override
    public String toString() {
        // Neither signature field is printed.
        return MoreObjects.toStringHelper(this)
                .add("Upload Identifier", uploadId)
                .add("Blocks", blockCount)
                .add("Size", size)
                .toString();
    }
}
