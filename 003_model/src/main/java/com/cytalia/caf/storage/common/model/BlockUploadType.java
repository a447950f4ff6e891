package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Represents the method used when uploading this block.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonAutoDetect
@JsonDeserialize( builder = BlockUploadType.Builder.class )
public final class BlockUploadType
{
    /**
     * Both fields can be changed through setters and both feed equals and hashCode. Changing one
     * while the object sits in a hash-based collection leaves it filed under its old hash.
     */
    private int blockNumber;
    private SendType uploadType;
    
    
    /**
     * Returns the block number.
     *
     * @return represents the block number
     */
    @JsonProperty
    public int getBlockNumber()
    {
        return blockNumber;
    }

    /**
     * Sets the block number.
     *
     * @param aBlockNumber to set
     */
    public void setBlockNumber( final int aBlockNumber )
    {
        this.blockNumber = aBlockNumber;
    }

    /**
     * Returns the send type.
     *
     * @return represents the method used when uploading this block.
     */
    @JsonProperty
    public SendType getUploadType()
    {
        return uploadType;
    }

    /**
     * Sets the send type.
     *
     * @param aUploadType to set
     */
    public void setUploadType( final SendType aUploadType )
    {
        this.uploadType = aUploadType;
    }
    
    /**
     * Allows construction of the Builder for {@code BlockUploadType}
     */
    public static class Builder
    {
        /**
         * Unset fields default to block 0 and a null upload type. Because of NON_NULL, a null
         * upload type is left out of the JSON.
         */
        private int blockNumber;
        private SendType uploadType;

        /**
         * Default Constructor.
         *
         */
        public Builder()
        {
        }

        /**
         * These method names match the property names taken from the getters, so JSON written from
         * an instance reads back through this builder.
         */
        @JsonProperty
        public Builder blockNumber(int blockNumber)
        {
            this.blockNumber = blockNumber;
            return this;
        }

        @JsonProperty
        public Builder uploadType(SendType uploadType)
        {
            this.uploadType = uploadType;
            return this;
        }

        public BlockUploadType build()
        {
            return new BlockUploadType(this);
        }
    }
    
    /**
     * Private Constructor for use with {@code BlockUploadType.Builder}.
     *
     * @param builder for {@code BlockUploadType}
     */
    private BlockUploadType( final Builder builder )
    {
        this.blockNumber = builder.blockNumber;
        this.uploadType = builder.uploadType;
    }

    /**
     * Returns true if the given object is a {@code BlockUploadType} with the same properties as this.
     *
     * @param other the object to check equality with
     * @return false if the other object is {@code null}, has a different class or if the properties differ,
     *         otherwise true
     */
    @Override
    public boolean equals( final Object other )
    {
        if ( null == other )
        {
            return false;
        }
        if ( getClass() != other.getClass() )
        {
            return false;
        }
        final BlockUploadType otherUploadType = (BlockUploadType)other;

        return Objects.equal( this.blockNumber, otherUploadType.blockNumber )
            && Objects.equal( this.uploadType, otherUploadType.uploadType );
    }

    /**
     * @return Java hash code
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( blockNumber, uploadType );
    }

    /**
     * Returns a string containing the values from this {@code BlockUploadType}.
     *
     * @return a string representation of this {@code BlockUploadType}
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "Block Number", this.blockNumber )
                .add( "Upload Type", this.uploadType )
            .toString();
    }
}
