/*
 * Holds the read-only description of one stored data block: its number, its wrapped key and the
 * key's signature, the signatures and their types for the raw and the stored data, the
 * compression, both sizes and the upload status. Objects are built only through the nested
 * Builder, which Jackson also uses to read JSON, while the annotated getters write it and leave
 * null fields out. Builder(BlockMetadata) copies every field, so a changed copy can be built from
 * an existing block. Sorting uses the block number alone, while equality compares a wider set of
 * fields.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.crypto.WrappedKey;

/**
 * A data block associated with a particular asset
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = BlockMetadata.Builder.class)
public final class BlockMetadata implements Comparable<BlockMetadata>
{
    /**
     * A primitive int, so a block whose builder never set a number gets 0.
     */
    private final int blockNumber;
    private final WrappedKey blockKey;
    private final String blockKeySignature;
    private final String rawSignature;
    private final String rawSignatureType;
    private final String blockSignature;
    private final String blockSignatureType;
    private final CompressionType compressionType;
    /**
     * The sizes are boxed Longs, so an unset size stays null and is left out of the JSON; the
     * builder setters take a primitive long, so a size that has been set is never null.
     */
    private final Long rawDataSize;
    private final Long dataSize;
    private final UploadBlockStatus status;

    /**
     * Gets the block number
     */
    @JsonProperty
    public int getBlockNumber() {
        return blockNumber;
    }

    /**
     * Gets the block signature type
     */
    @JsonProperty
    public String getBlockSignatureType() {
        return blockSignatureType;
    }

    /**
     * Gets the block signature
     */
    @JsonProperty
    public String getBlockSignature() {
        return blockSignature;
    }

    /**
     * Gets the signature type for the raw data in the block
     */
    @JsonProperty
    public String getRawSignatureType() {
      return rawSignatureType;
    }

    /**
     * Gets the signature of the raw data in the block
     */
    @JsonProperty
    public String getRawSignature() {
        return rawSignature;
    }

    /**
     * Gets the compression type
     */
    @JsonProperty
    public CompressionType getCompressionType() {
        return compressionType;
    }

    /**
     * Gets the key used to encrypt the data
     */
    @JsonProperty
    public WrappedKey getBlockKey() {
        return blockKey;
    }

    /**
     * Gets the signature for the block key
     */
    @JsonProperty
    public String getBlockKeySignature() {
        return blockKeySignature;
    }

    /**
     * Gets the size of the raw data, in bytes
     */
    @JsonProperty
    public Long getRawDataSize() {
        return rawDataSize;
    }

    /**
     * Gets the size of the finished data, in bytes
     */
    @JsonProperty
    public Long getDataSize() {
        return dataSize;
    }

    /**
     * Gets the upload state of the block; a null status is left out of the JSON.
     */
    @JsonProperty
    public UploadBlockStatus getStatus() {
        return status;
    }

    /**
     * Builds instances of type {@link BlockMetadata BlockMetadata}.
     */

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        /**
         * Mirrors the outer fields one for one, each starting at its Java default: 0 for the
         * number and null for the rest.
         */
        private int blockNumber;
        private String blockSignatureType;
        private String blockSignature;
        private String rawSignature;
        private String rawSignatureType;
        private CompressionType compressionType;
        private WrappedKey blockKey;
        private String blockKeySignature;
        private Long rawDataSize;
        private Long dataSize;
        private UploadBlockStatus status;

        /**
         * Starts an empty builder; Jackson creates one this way before applying each JSON property
         * through the annotated setters.
         */
        public Builder() {
            // declare no-args constructor
        }

        /**
         * Copies every field, including both sizes and the key signature that equals ignores, so
         * build() on an untouched copy gives a block with the same values; the WrappedKey is the
         * same object, not a copy.
         */
        public Builder(BlockMetadata blockMetadata) {
            blockNumber = blockMetadata.getBlockNumber();
            blockSignatureType = blockMetadata.getBlockSignatureType();
            blockSignature = blockMetadata.getBlockSignature();
            rawSignature = blockMetadata.getRawSignature();
            rawSignatureType = blockMetadata.getRawSignatureType();
            compressionType = blockMetadata.getCompressionType();
            blockKey = blockMetadata.getBlockKey();
            blockKeySignature = blockMetadata.getBlockKeySignature();
            rawDataSize = blockMetadata.getRawDataSize();
            dataSize = blockMetadata.getDataSize();
            status = blockMetadata.getStatus();
        }

        @JsonProperty
        public Builder blockNumber(int blockNumber) {
            this.blockNumber = blockNumber;
            return this;
        }

        @JsonProperty
        public Builder blockSignatureType(String blockSignatureType) {
            this.blockSignatureType = blockSignatureType;
            return this;
        }

        @JsonProperty
        public Builder blockSignature(String blockSignature) {
            this.blockSignature = blockSignature;
            return this;
        }

        @JsonProperty
        public Builder rawSignatureType(String rawSignatureType) {
          this.rawSignatureType = rawSignatureType;
          return this;
        }

        @JsonProperty
        public Builder rawSignature(String rawSignature) {
            this.rawSignature = rawSignature;
            return this;
        }

        @JsonProperty
        public Builder compressionType(CompressionType compressionType) {
            this.compressionType = compressionType;
            return this;
        }

        @JsonProperty
        public Builder blockKey(WrappedKey blockKey) {
            this.blockKey = blockKey;
            return this;
        }

        @JsonProperty
        public Builder blockKeySignature(String blockKeySignature) {
            this.blockKeySignature = blockKeySignature;
            return this;
        }

        /**
         * The primitive argument is boxed into the Long field; no range check is made, so a
         * negative size is stored as given.
         */
        @JsonProperty
        public Builder rawDataSize(long rawDataSize) {
            this.rawDataSize = rawDataSize;
            return this;
        }

        @JsonProperty
        public Builder dataSize(long dataSize) {
            this.dataSize = dataSize;
            return this;
        }

        @JsonProperty
        public Builder status(UploadBlockStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Each call makes a new block from the builder's current values, so the builder can be
         * changed and used again without affecting blocks already built.
         */
        public BlockMetadata build() {
            return new BlockMetadata(this);
        }
    }

    /**
     * Copies the builder's values with no checks, so any field left unset stays null, or 0 for the
     * number.
     */
    private BlockMetadata(final Builder builder) {
        blockNumber = builder.blockNumber;
        blockSignatureType = builder.blockSignatureType;
        blockSignature = builder.blockSignature;
        rawSignature = builder.rawSignature;
        rawSignatureType = builder.rawSignatureType;
        compressionType = builder.compressionType;
        blockKey = builder.blockKey;
        blockKeySignature = builder.blockKeySignature;
        rawDataSize = builder.rawDataSize;
        dataSize = builder.dataSize;
        status = builder.status;
    }

    /**
     * Compares the number, both signatures and their types, the compression, the status and the
     * block key; blockKeySignature, rawDataSize and dataSize take no part, so blocks that differ
     * only in those are equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if(other == this) {
            return true;
        }
        if(!(other instanceof BlockMetadata)) {
            return false;
        }
        final BlockMetadata otherBlock = (BlockMetadata) other;
        // blockKey.equals is called only on a non-null key: two null keys match, and a null key
        // never matches a set one.
        boolean blockKeysMatch;
        if(blockKey == null) { // the block key may be absent if it isn't set
            blockKeysMatch = otherBlock.blockKey == null;
        } else {
            blockKeysMatch = blockKey.equals(otherBlock.blockKey);
        }

        // Guava Objects.equal counts two nulls as equal and boxes the int block number before
        // comparing.
        return Objects.equal(blockNumber, otherBlock.blockNumber)
            && Objects.equal(blockSignatureType, otherBlock.blockSignatureType)
            && Objects.equal(blockSignature, otherBlock.blockSignature)
            && Objects.equal(rawSignatureType, otherBlock.rawSignatureType)
            && Objects.equal(rawSignature, otherBlock.rawSignature)
            && Objects.equal(compressionType, otherBlock.compressionType)
            && Objects.equal(status, otherBlock.status)
            && blockKeysMatch;
    }

    /**
     * Hashes only fields that equals also compares, so equal blocks always get the same hash; the
     * raw signature and its type are compared but not hashed.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(blockNumber, blockSignatureType, blockSignature, compressionType, blockKey, status);
    }

    /**
     * The raw signature, its type and both sizes are not printed; the block key is printed through
     * its own toString.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("Block Number", blockNumber)
                .add("Block Signature Type", blockSignatureType)
                .add("Block Signature", blockSignature)
                .add("Compression Type", compressionType)
                .add("Block Key", blockKey == null ? null :blockKey.toString())
                .add("Block Key Signature", blockKeySignature == null ? null : blockKeySignature)
                .add("Status", status)
                .toString();
    }

    /***
     * Block Number is used as the sorting field for all block metadata
     * @param otherBlockMetadata a BlockMetadata object
     * @return -ve, zero or +ve depending on whether the object is before, equal to or after performing the comparison.
     */
    @Override
    public int compareTo(final BlockMetadata otherBlockMetadata)
    {
        // Subtracts the block numbers, so block 3 against block 7 gives -4 and sorting puts blocks
        // in ascending number order.
        return this.blockNumber - otherBlockMetadata.blockNumber;
    }
}
