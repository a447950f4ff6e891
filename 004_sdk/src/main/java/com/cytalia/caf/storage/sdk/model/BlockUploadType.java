/*
 * Pairs one block number with the name of the upload approach for that block, with Jackson reading
 * it through the nested Builder and writing it through the annotated getters, leaving out a null
 * type. Equality and hashing use both fields.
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
 * A block upload type defines the upload approach to be used for the identified block : "sendbase" or "sendonce"
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = BlockUploadType.Builder.class)
public final class BlockUploadType
{
    /**
     * The two strings that name the upload approaches; uploadType is a plain String and is never
     * checked against them, so any other text passes through unchanged.
     */
    public static final String SENDBASE = "SENDBASE";
    public static final String SENDONCE = "SENDONCE";

    private final int blockNumber;
    private final String uploadType;

    @JsonProperty
    public int getBlockNumber() {
        return blockNumber;
    }

    @JsonProperty
    public String getUploadType() {
        return uploadType;
    }

    /**
     * Builds instances of type {@link BlockUploadType BlockUploadType}.
     */

    public static class Builder
    {
        /**
         * The number defaults to 0 and the type to null when not set before build().
         */
        private int blockNumber;
        private String uploadType;

        @JsonProperty
        public Builder blockNumber(int blockNumber) {
            this.blockNumber = blockNumber;
            return this;
        }

        @JsonProperty
        public Builder uploadType(String uploadType) {
            this.uploadType = uploadType;
            return this;
        }

        public BlockUploadType build() {
            return new BlockUploadType(this);
        }
    }

    private BlockUploadType(final Builder builder) {
        this.blockNumber = builder.blockNumber;
        this.uploadType = builder.uploadType;
    }

    /**
     * Matches on both number and type; two entries whose types are both null count as equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final BlockUploadType otherUploadType = (BlockUploadType)other;
        return Objects.equal(this.blockNumber, otherUploadType.blockNumber)
                && Objects.equal(this.uploadType, otherUploadType.uploadType);
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(blockNumber, uploadType);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("Block Number", blockNumber)
                .add("Upload Type", uploadType)
                .toString();
    }
}
