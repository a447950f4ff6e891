/*
 * Manifest describing an upload to commit: its upload id, block count, total size, client context
 * and an optional content signature with its type. Jackson builds it through Builder using the
 * same JSON keys as the getters and writes it back omitting null fields. The getters carry the
 * bean-validation rules: upload id, block count and size are required, counts and sizes cannot be
 * negative, client context is at most 255 characters and the signature is checked by
 * ContentSignature. Equality looks only at upload id, block count and the signature fields.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.model.annotations.ContentSignature;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadManifest.Builder.class)
public final class UploadManifest
{
    //region Fields
    private final UploadId uploadId;
    private final String clientContext;
    private final String contentSignature;
    private final ContentSignatureType contentSignatureType;
    private final Integer blockCount;
    private final Long size;
    //endregion

    //region Properties
    @NotNull
    @JsonProperty("uploadId")
    public UploadId getUploadId() {
        return uploadId;
    }

    @NotNull
    @Min(value = 0L)
    @JsonProperty("blockCount")
    public Integer getBlockCount() {
        return this.blockCount;
    }

    /**
     * Same rule as block count: zero is accepted, negative values and null are not.
     */
    @NotNull
    @Min(value = 0L)
    @JsonProperty("size")
    public Long getSize() {
        return this.size;
    }

    @Size(min=0, max=255)
    @JsonProperty
    public String getClientContext() {
        return clientContext;
    }

    @ContentSignature
    @JsonProperty
    public String getContentSignature() {
        return contentSignature;
    }

    @JsonProperty
    public ContentSignatureType getContentSignatureType() {
        return contentSignatureType;
    }

    //endregion

    //region Constructor
    public static class Builder
    {
        private UploadId uploadId;
        private Integer blockCount;
        private Long size;
        private String clientContext;
        private String contentSignature;
        private ContentSignatureType contentSignatureType;

        @JsonProperty("uploadId")
        public Builder uploadId(final UploadId uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        @JsonProperty("blockCount")
        public Builder blockCount(final Integer blockCount) {
            this.blockCount = blockCount;
            return this;
        }

        @JsonProperty("size")
        public Builder size(final Long size) {
            this.size = size;
            return this;
        }

        @JsonProperty
        public Builder clientContext(final String clientContext) {
            this.clientContext = clientContext;
            return this;
        }

        @JsonProperty("contentSignature")
        public Builder contentSignature(final String contentSignature) {
            this.contentSignature = contentSignature;
            return this;
        }

        @JsonProperty("contentSignatureType")
        public Builder contentSignatureType(final ContentSignatureType contentSignatureType) {
            this.contentSignatureType = contentSignatureType;
            return this;
        }

        public UploadManifest build()
        {
            return new UploadManifest(this);
        }
    }

    /**
     * No checks run here; the validation annotations only take effect when a validator inspects
     * the built manifest.
     */
    private UploadManifest(final Builder builder)
    {
        this.uploadId =  builder.uploadId;
        this.blockCount = builder.blockCount;
        this.size = builder.size;
        this.clientContext = builder.clientContext;
        this.contentSignature = builder.contentSignature;
        this.contentSignatureType = builder.contentSignatureType;
    }
    //endregion

    //region Overrides
    @Override
    public boolean equals(final Object other)
    {
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;

        final UploadManifest otherManifest = (UploadManifest)other;

        // Null-aware comparison: two null signatures match, while a null and a non-null one don't.
        boolean sigsMatch = this.contentSignature == null?otherManifest.contentSignature == null:this.contentSignature.equals(otherManifest.contentSignature);
        boolean sigsTypeMatch = this.contentSignatureType == null?otherManifest.contentSignatureType == null:this.contentSignatureType.equals(otherManifest.contentSignatureType);

        // Size and client context take no part, so manifests differing only in those compare
        // equal.
        return
            Objects.equal(this.uploadId, otherManifest.uploadId)
            && Objects.equal(this.blockCount, otherManifest.blockCount)
            && sigsTypeMatch
            && sigsMatch;

    }

    @Override
    public int hashCode() {

        // Uses a subset of the fields equals compares, so equal manifests always share a hash
        // code.
        return Objects.hashCode(this.uploadId, this.blockCount);

    }

    @Override
    public String toString()
    {
        // Prints only the upload id and block count, leaving size, context and signature out of
        // the text.
        return MoreObjects.toStringHelper(this)
            .add("Upload Identifier", this.uploadId)
            .add("Block Count", this.blockCount)
            .toString();
    }
    //endregion
}
