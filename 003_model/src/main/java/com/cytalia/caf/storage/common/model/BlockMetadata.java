/*
 * Describes one stored block of uploaded content: its position number, upload status, wrapped key
 * with its signature, signatures of the raw and the stored data, compression and both sizes.
 * Instances come from the nested Builder, either in code or through Jackson. Every field but
 * referenceLocation is final, and referenceLocation can still be set afterwards. Blocks sort by
 * block number through compareTo. equals and hashCode compare position, signatures, compression,
 * status and key, not sizes or location.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.crypto.WrappedKey;

/**
 * Null fields are left out of JSON, unknown JSON properties are ignored, and reading goes through
 * Builder's JsonProperty methods before build() is called.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = BlockMetadata.Builder.class)
public final class BlockMetadata implements Comparable<BlockMetadata>
{
    private final UploadBlockStatus status;
    private final Integer blockNumber;
    private final WrappedKey blockKey;
    private final String blockKeySignature;

    private final String rawSignature;
    private final ContentSignatureType rawSignatureType;

    private final String blockSignature;
    private final ContentSignatureType blockSignatureType;

    private final CompressionType compressionType;
    private final Long rawDataSize;
    private final Long dataSize;
    /**
     * The only non-final field, so a block built without a location can be given one later through
     * setReferenceLocation.
     */
    private String referenceLocation;

    @JsonProperty
    public String getReferenceLocation()
    {
        return referenceLocation;
    }

    @JsonProperty
    public void setReferenceLocation(String referenceLocation)
    {
        this.referenceLocation = referenceLocation;
    }

    @JsonProperty
    public Integer getBlockNumber()
    {
        return blockNumber;
    }

    @JsonProperty
    public ContentSignatureType getBlockSignatureType()
    {
        return blockSignatureType;
    }

    @JsonProperty
    public String getBlockSignature()
    {
        return blockSignature;
    }

    @JsonProperty
    public ContentSignatureType getRawSignatureType()
    {
        return rawSignatureType;
    }

    @JsonProperty
    public String getRawSignature()
    {
        return rawSignature;
    }

    @JsonProperty
    public CompressionType getCompressionType()
    {
        return compressionType;
    }

    @JsonProperty
    public WrappedKey getBlockKey()
    {
        return blockKey;
    }

    @JsonProperty
    public String getBlockKeySignature()
    {
        return blockKeySignature;
    }

    @JsonProperty
    public Long getRawDataSize()
    {
        return rawDataSize;
    }

    @JsonProperty
    public Long getDataSize()
    {
        return dataSize;
    }

    @JsonProperty
    public UploadBlockStatus getStatus()
    {
        return status;
    }

    /**
     * Builder to help construct {@link BlockMetadata} instances. Methods can be chained.
     */
    public static class Builder
    {

        private Integer blockNumber;
        private ContentSignatureType blockSignatureType;
        private String blockSignature;
        private String rawSignature;
        private ContentSignatureType rawSignatureType;
        private CompressionType compressionType;
        private WrappedKey blockKey;
        private String blockKeySignature;
        private Long rawDataSize;
        private Long dataSize;
        private UploadBlockStatus status;
        private String referenceLocation;

        public Builder()
        {

        }

        /**
         * Carries over only the signatures, their types, compression and both sizes. Block number,
         * key, key signature, status and reference location start null and must be set again
         * before build.
         */
        public Builder(final BlockMetadata blockMetadata)
        {
            this.blockSignatureType = blockMetadata.getBlockSignatureType();
            this.blockSignature = blockMetadata.getBlockSignature();
            this.rawSignature = blockMetadata.getRawSignature();
            this.rawSignatureType = blockMetadata.getRawSignatureType();
            this.compressionType = blockMetadata.getCompressionType();
            this.rawDataSize = blockMetadata.getRawDataSize();
            this.dataSize = blockMetadata.getDataSize();
        }

        @JsonProperty
        public Builder blockNumber(final Integer blockNumber)
        {
            this.blockNumber = blockNumber;
            return this;
        }

        @JsonProperty
        public Builder blockSignatureType(final ContentSignatureType blockSignatureType)
        {
            this.blockSignatureType = blockSignatureType;
            return this;
        }

        @JsonProperty
        public Builder blockSignature(final String blockSignature)
        {
            this.blockSignature = blockSignature;
            return this;
        }

        @JsonProperty
        public Builder rawSignatureType(final ContentSignatureType rawSignatureType)
        {
            this.rawSignatureType = rawSignatureType;
            return this;
        }

        @JsonProperty
        public Builder rawSignature(final String rawSignature)
        {
            this.rawSignature = rawSignature;
            return this;
        }

        @JsonProperty
        public Builder compressionType(final CompressionType compressionType)
        {
            this.compressionType = compressionType;
            return this;
        }

        @JsonProperty
        public Builder blockKey(final WrappedKey blockKey)
        {
            this.blockKey = blockKey;
            return this;
        }

        @JsonProperty
        public Builder blockKeySignature(final String blockKeySignature)
        {
            this.blockKeySignature = blockKeySignature;
            return this;
        }

        @JsonProperty
        public Builder rawDataSize(final long rawDataSize)
        {
            this.rawDataSize = rawDataSize;
            return this;
        }

        @JsonProperty
        public Builder dataSize(final long dataSize)
        {
            this.dataSize = dataSize;
            return this;
        }

        @JsonProperty
        public Builder status(final UploadBlockStatus status)
        {
            this.status = status;
            return this;
        }

        @JsonProperty
        public Builder referenceLocation(final String referenceLocation)
        {
            this.referenceLocation = referenceLocation;
            return this;
        }

        public BlockMetadata build()
        {
            return new BlockMetadata(this);
        }
    }

    private BlockMetadata(final Builder builder)
    {
        this.blockNumber = builder.blockNumber;
        this.blockSignatureType = builder.blockSignatureType;
        this.blockSignature = builder.blockSignature;
        this.rawSignature = builder.rawSignature;
        this.rawSignatureType = builder.rawSignatureType;
        this.compressionType = builder.compressionType;
        this.blockKey = builder.blockKey;
        this.blockKeySignature = builder.blockKeySignature;
        this.rawDataSize = builder.rawDataSize;
        this.dataSize = builder.dataSize;
        this.status = builder.status;
        this.referenceLocation = builder.referenceLocation;
    }

    @Override
    public boolean equals(final Object other)
    {
        // The instanceof test also rejects null.
        if (other == this) {
            return true;
        }
        if (!(other instanceof BlockMetadata)) {
            return false;
        }
        final BlockMetadata otherBlock = (BlockMetadata) other;

        final boolean blockKeysMatch;
        // Both branches give true exactly when the keys are equal or both null; a non-null key
        // uses its own equals.
        if (this.blockKey != null) {
            blockKeysMatch = this.blockKey.equals(otherBlock.blockKey);
        } else {
            blockKeysMatch = Objects.equal(this.blockKey, otherBlock.blockKey);
        }

        // Sizes, blockKeySignature and referenceLocation are not compared, so blocks that differ
        // only in those are equal.
        return Objects.equal(this.blockNumber, otherBlock.blockNumber)
            && Objects.equal(this.blockSignatureType, otherBlock.blockSignatureType)
            && Objects.equal(this.blockSignature, otherBlock.blockSignature)
            && Objects.equal(this.rawSignatureType, otherBlock.rawSignatureType)
            && Objects.equal(this.rawSignature, otherBlock.rawSignature)
            && Objects.equal(this.compressionType, otherBlock.compressionType)
            && Objects.equal(this.status, otherBlock.status)
            && blockKeysMatch;
    }

    @Override
    public int hashCode()
    {
        // Hashes a subset of the fields that equals compares, so equal blocks always hash alike.
        return Objects.hashCode(
                this.blockNumber,
                this.blockSignatureType,
                this.blockSignature,
                this.compressionType,
                this.blockKey,
                this.status);
    }

    @Override
    public String toString()
    {
        // Omits the raw signature, its type, both sizes and the reference location; a null key or
        // key signature is shown as null.
        return MoreObjects
            .toStringHelper(this)
            .add("Block Number", this.blockNumber)
            .add("Block Signature Type", this.blockSignatureType)
            .add("Block Signature", this.blockSignature)
            .add("Compression Type", this.compressionType)
            .add("Block Key", this.blockKey == null ? null : this.blockKey.toString())
            .add("Block Key Signature", this.blockKeySignature == null ? null : this.blockKeySignature)
            .add("Status", this.status)
            .toString();
    }

    @Override
    public int compareTo(BlockMetadata other)
    {
        // Orders blocks ascending by number: block 3 against block 5 gives -2. Both blocks need a
        // non-null blockNumber, because unboxing null throws NullPointerException.
        return this.blockNumber - other.blockNumber;
    }
}
