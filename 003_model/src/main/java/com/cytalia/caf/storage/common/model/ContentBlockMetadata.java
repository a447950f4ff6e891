package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.crypto.WrappedKey;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Captures Content Block Metadata for an Asset.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonIgnoreProperties( ignoreUnknown = true )
@JsonDeserialize( builder = ContentBlockMetadata.Builder.class )
public final class ContentBlockMetadata implements Comparable<ContentBlockMetadata>
{
    /**
     * uploadId and contentId are left out of JSON output and out of equals and hashCode. The
     * builder still accepts them from JSON, and toString prints them.
     */
    private Id uploadId;
    private ContentId contentId;
    private int blockNumber;
    private final ContentSignatureType rawSignatureType;
    private final String rawSignature;
    private final ContentSignatureType blockSignatureType;
    private final String blockSignature;
    private final WrappedKey blockKey;
    
    /**
     * Returns the upload identifier.
     *
     * @return represents the upload Identifier
     */
    @JsonIgnore
    public Id getUploadId()
    {
        return uploadId;
    }

    /**
     * Sets the upload identifier.
     *
     * @param aUploadId to set
     */
    public void setUploadId( final Id aUploadId )
    {
        this.uploadId = aUploadId;
    }
    
    /**
     * Returns the content identifier.
     *
     * @return represents the content Identifier
     */
    @JsonIgnore
    public ContentId getContentId()
    {
        return contentId;
    }

    /**
     * Sets the content identifier.
     *
     * @param aContentId to set
     */
    public void setContentId( final ContentId aContentId )
    {
        this.contentId = aContentId;
    }
    
    /**
     * Returns the block number of the content.
     *
     * @return representing this content block number
     */
    @JsonProperty
    public int getBlockNumber()
    {
        return blockNumber;
    }

    /**
     * Sets the block number of the content.
     *
     * @param aBlockNumber to set
     */
    public void setBlockNumber( final int aBlockNumber )
    {
        this.blockNumber = aBlockNumber;
    }
    
    /**
     * Returns the raw type of the content.
     *
     * @return represents signature enumeration for the type
     */
    @JsonProperty
    public ContentSignatureType getRawSignatureType()
    {
        return rawSignatureType;
    }

    /**
     * Returns the raw signature of the content.
     *
     * @return represents raw signature for the content
     */
    @JsonProperty
    public String getRawSignature()
    {
        return rawSignature;
    }

    /**
     * Returns the block type of the content.
     *
     * @return represents block signature enumeration for the type
     */
    @JsonProperty
    public ContentSignatureType getBlockSignatureType()
    {
        return blockSignatureType;
    }

    /**
     * Returns the block signature of the content.
     *
     * @return represents block signature for the content
     */
    @JsonProperty
    public String getBlockSignature()
    {
        return blockSignature;
    }
    
    /**
     * Returns the block key of the content.
     *
     * @return represents block key for the content
     */
    @JsonProperty
    public WrappedKey getBlockKey()
    {
        return blockKey;
    }
    
    /**
     * Allows construction of the Builder for {@code ContentBlockMetadata}
     */
    public static class Builder
    {
        /**
         * These defaults apply when JSON or a caller omits a field: NONE for both identifiers and
         * SHA1 for both signature types. The signatures and the key stay null.
         */
        private Id uploadId = Id.NONE;
        private ContentId contentId = ContentId.NONE;
        private int blockNumber;
        private ContentSignatureType rawSignatureType = ContentSignatureType.SHA1;
        private String rawSignature;
        private ContentSignatureType blockSignatureType = ContentSignatureType.SHA1;
        private String blockSignature;
        private WrappedKey blockKey;

        public Builder()
        {
        }

        /**
         * Reads one row by column name. JDBC returns 0 for a SQL NULL number, so a null identifier
         * becomes 0 and a null signature type becomes UNKNOWN. A stored type outside 0 to 3 throws
         * IllegalArgumentException.
         */
        public Builder( final ResultSet rs ) throws SQLException
        {
            uploadId = new Id( rs.getLong( "upload_id" ) );
            contentId = new ContentId( rs.getLong( "content_id" ) );
            blockNumber = rs.getInt( "block_number" );
            rawSignatureType = ContentSignatureType.fromValue( rs.getInt( "raw_signature_type" ) );
            rawSignature = rs.getString( "raw_signature" );
            blockSignatureType = ContentSignatureType.fromValue( rs.getInt( "block_signature_type" ) );
            blockSignature = rs.getString( "block_signature" );
            // blockKey is always a new WrappedKey here, even when the column is NULL.
            blockKey = new WrappedKey( rs.getString( "block_key" ) );
        }

        @JsonProperty
        public Builder uploadId(Id aUploadId)
        {
            this.uploadId = aUploadId;
            return this;
        }
        
        @JsonProperty
        public Builder contentId(ContentId aContentId)
        {
            this.contentId = aContentId;
            return this;
        }
        
        @JsonProperty
        public Builder blockNumber(int blockNumber)
        {
            this.blockNumber = blockNumber;
            return this;
        }
        
        @JsonProperty
        public Builder rawSignatureType(ContentSignatureType rawSignatureType)
        {
            this.rawSignatureType = rawSignatureType;
            return this;
        }

        @JsonProperty
        public Builder rawSignature(String rawSignature)
        {
            this.rawSignature = rawSignature;
            return this;
        }

        @JsonProperty
        public Builder blockSignatureType(ContentSignatureType blockSignatureType)
        {
            this.blockSignatureType = blockSignatureType;
            return this;
        }

        @JsonProperty
        public Builder blockSignature(String blockSignature)
        {
            this.blockSignature = blockSignature;
            return this;
        }

        @JsonProperty
        public Builder blockKey(WrappedKey blockKey)
        {
            this.blockKey = blockKey;
            return this;
        }

        public ContentBlockMetadata build()
        {
            return new ContentBlockMetadata(this);
        }
    }
    
    /**
     * Private Constructor for use with {@code ContentBlockMetadata.Builder}.
     *
     * @param builder for {@code ContentBlockMetadata}
     */
    private ContentBlockMetadata( Builder builder )
    {
        this.uploadId = builder.uploadId;
        this.contentId = builder.contentId;
        this.blockNumber = builder.blockNumber;
        this.rawSignatureType = builder.rawSignatureType;
        this.rawSignature = builder.rawSignature;
        this.blockSignatureType = builder.blockSignatureType;
        this.blockSignature = builder.blockSignature;
        this.blockKey = builder.blockKey;
    }
    
    /**
     * Orders by block number alone. Two blocks with the same number compare as zero even when
     * their signatures differ, so a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(ContentBlockMetadata that)
    {
        if(this == that)
        {
            return 0;
        }
        else
        {
            if (this.blockNumber < that.blockNumber)
            {
                return -1;
            }
            else if (this.blockNumber > that.blockNumber)
            {
                return 1;
            }
            else
            {
                // Default to zero
                return 0;
            }
        }
    }

    /**
     * Returns true if the given object is a {@code ContentBlockMetadata} with the same details as this.
     *
     * @param other the object to check equality with
     * @return false if the other object is {@code null}, has a different class or if the details differ,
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
        final ContentBlockMetadata otherBlock = (ContentBlockMetadata)other;
        
        // A non-null key decides through WrappedKey.equals. When this key is null, the result is
        // true only if the other key is null too.
        boolean blockKeysMatch = ((null != blockKey)?(blockKey.equals(otherBlock.blockKey)):Objects.equal( blockKey, otherBlock.blockKey ));

        // The identifiers take no part, so the same block under a different upload or content id
        // is equal.
        return Objects.equal( this.blockNumber, otherBlock.blockNumber )
            && Objects.equal( this.rawSignatureType, otherBlock.rawSignatureType )
            && Objects.equal( this.rawSignature, otherBlock.rawSignature )
            && Objects.equal( this.blockSignatureType, otherBlock.blockSignatureType )
            && Objects.equal( this.blockSignature, otherBlock.blockSignature )
            && blockKeysMatch;
    }

    /**
     * @return Java hash code
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode( blockNumber, rawSignatureType, rawSignature, blockSignatureType,
            blockSignature, blockKey );
    }

    /**
     * Returns a string containing the values from this {@code ContentBlockMetadata}.
     *
     * @return a string representation of this {@code ContentBlockMetadata}
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper( this )
                .add( "Upload Identifier", this.uploadId )
                .add( "Block Identifier", this.contentId )
                .add( "Block Number", this.blockNumber )
                .add( "Raw Signature Type", this.rawSignatureType )
                .add( "Raw Signature", this.rawSignature )
                .add( "Block Signature Type", this.blockSignatureType )
                .add( "Block Signature", this.blockSignature )
                .add( "Block Key", this.blockKey )
            .toString();
    }
}
