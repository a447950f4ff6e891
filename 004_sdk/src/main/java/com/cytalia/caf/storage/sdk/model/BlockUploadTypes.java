/*
 * Wraps a list of per-block upload types so it can be sent or read as one JSON object, with
 * Jackson reading it through the nested Builder. A null list is left out of the written JSON.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * A collection of block upload type definitions
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = BlockUploadTypes.Builder.class)
public final class BlockUploadTypes
{
    /**
     * Holds the very list given to the builder, not a copy, so later changes to that list are seen
     * here; with no equals defined, two wrappers compare by identity.
     */
    private final List<BlockUploadType> blockUploadTypes;

    @JsonProperty
    public List<BlockUploadType> getBlockUploadTypes() {
        return blockUploadTypes;
    }

    /**
     * Builds instances of type {@link BlockUploadTypes BlockUploadTypes}.
     */

    public static class Builder
    {
        private List<BlockUploadType> blockUploadTypes;

        @JsonProperty
        public Builder blockUploadTypes(List<BlockUploadType> blockUploadTypes) {
            this.blockUploadTypes = blockUploadTypes;
            return this;
        }

        public BlockUploadTypes build() {
            return new BlockUploadTypes(this);
        }
    }

    private BlockUploadTypes(final Builder builder) {
        this.blockUploadTypes = builder.blockUploadTypes;
    }
}
