package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Container to hold a collection of BlockUploadType items to represent a collection of blocks to be uploaded.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonAutoDetect
@JsonDeserialize( builder = BlockUploadTypes.Builder.class )
public final class BlockUploadTypes
{
    /**
     * The list is stored and returned by reference, so changes made through the builder's list or
     * the getter's result show in this object. It is null when never set and is then omitted from
     * JSON. equals is not overridden, so instances compare by identity.
     */
    private final List<BlockUploadType> blockUploadTypes;

    /**
     * Returns the list of blocks to be uploaded.
     *
     * @return represents the block upload types.
     */
    @JsonProperty
    public List<BlockUploadType> getBlockUploadTypes()
    {
        return blockUploadTypes;
    }

    /**
     * Allows construction of the Builder for {@code BlockUploadTypes}
     */
    public static class Builder
    {
        private List<BlockUploadType> blockUploadTypes;

        /**
         * Default Constructor.
         *
         */
        public Builder()
        {
        }

        @JsonProperty
        public Builder blockUploadTypes(List<BlockUploadType> blockUploadTypes)
        {
            this.blockUploadTypes = blockUploadTypes;
            return this;
        }

        public BlockUploadTypes build()
        {
            return new BlockUploadTypes(this);
        }
    }

    /**
     * Private Constructor for use with {@code BlockUploadTypes.Builder}.
     *
     * @param builder for {@code BlockUploadTypes}
     */
    private BlockUploadTypes( final Builder builder )
    {
        this.blockUploadTypes = builder.blockUploadTypes;
    }
}
