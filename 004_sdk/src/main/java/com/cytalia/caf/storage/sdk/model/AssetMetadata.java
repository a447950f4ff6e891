/*
 * Describes one stored asset as an immutable value: where it sits, its revision, size and block
 * layout, its timestamps and users, a wrapped key, signatures, and custom metadata. Jackson builds
 * instances from JSON through the Builder. Dates and custom metadata go through dedicated
 * serializer and deserializer classes, annotated on the getters for writing and on the Builder
 * setters for reading. Date values are copied both when they enter the Builder and when they leave
 * through a getter, so no caller can change a stored date. Identity for equals and hashCode rests
 * only on the four signature fields.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.sdk.serializers.JsonCustomMetadataDeserializer;
import com.cytalia.caf.storage.sdk.serializers.JsonCustomMetadataSerializer;
import com.cytalia.caf.storage.sdk.serializers.JsonDateDeserializer;
import com.cytalia.caf.storage.sdk.serializers.JsonDateSerializer;

import java.util.Date;

/**
 * Null fields are dropped from the JSON output, and unknown JSON properties are ignored when
 * reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetMetadata.Builder.class)
public final class AssetMetadata
{

    @JsonProperty
    public String getName(){return this.name;}
    private final String name;

    @JsonProperty
    public String getParentId(){return this.parentId;}
    private final String parentId;

    /**
     * Boxed Long, so a revision that was never set stays null rather than 0.
     */
    @JsonProperty
    public Long getRevId(){return this.revId;}
    private final Long revId;

    @JsonProperty
    public String getAssetId(){return this.assetId;}
    private final String assetId;

    @JsonProperty
    public String getType() {return this.type;}
    private final String type;

    @JsonProperty
    public Long getSize() {return this.size;}
    private final Long size;

    /**
     * Stored exactly as given; nothing here checks it against size or blockCount.
     */
    @JsonProperty
    public Long getBlockSize() {return this.blockSize;}
    private final Long blockSize;

    /**
     * Returns a new Date with the same millisecond value, so changing the returned object leaves
     * this instance unchanged.
     */
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty
    public Date getCreatedWhen()
    {
        if (this.createdWhen == null) {
            return null;
        } else {
            return new Date(this.createdWhen.getTime());
        }
    }
    /**
     * Holds the copy the Builder made and is never handed out directly.
     */
    private final Date createdWhen;

    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty
    public Date getModifiedWhen() {
        if (this.modifiedWhen == null) {
            return null;
        } else {
            return new Date(modifiedWhen.getTime());
        }
    }
    private final Date modifiedWhen;

    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty
    public Date getCommittedWhen() {
        if (this.committedWhen == null) {
            return null;
        } else {
            return new Date(committedWhen.getTime());
        }
    }
    private final Date committedWhen;


    @JsonProperty
    public String getDescription() {return this.description;}
    private final String description;

    @JsonProperty
    public String getCreatedBy(){return createdBy;}
    private final String createdBy;

    @JsonProperty
    public String getModifiedBy()  {return modifiedBy;}
    private final String modifiedBy;

    @JsonProperty
    public String getStatus()  {return status;}
    private final String status;

    @JsonProperty
    public Integer getBlockCount()  {return blockCount;}
    private final Integer blockCount;

    /**
     * Returned as the stored reference, not copied the way the dates are.
     */
    @JsonProperty
    public WrappedKey getAssetKey()  {return assetKey;}
    private final WrappedKey assetKey;

    @JsonProperty
    public String getAssetKeySignature()  {return assetKeySignature;}
    private final String assetKeySignature;

    @JsonProperty
    public String getMetadataSignature()  {return metadataSignature;}
    private final String metadataSignature;

    @JsonProperty
    public String getContentSignature()  {return contentSignature;}
    private final String contentSignature;

    @JsonProperty
    public String getMetadataSignatureType()  {return metadataSignatureType;}
    private final String metadataSignatureType;

    @JsonProperty
    public String getContentSignatureType()  {return contentSignatureType;}
    private final String contentSignatureType;

    @JsonProperty
    public String getContainerId(){return this.containerId;}
    private final String containerId;

    /**
     * Kept as a String here; how it appears in JSON depends only on the custom serializer and
     * deserializer pair.
     */
    @JsonSerialize(using = JsonCustomMetadataSerializer.class)
    @JsonDeserialize(using = JsonCustomMetadataDeserializer.class)
    @JsonProperty
    public String getCustomMetadata(){return this.customMetadata;}
    private final String customMetadata;

    @JsonProperty
    public String getClientContext(){return this.clientContext;}
    private final String clientContext;

    @Override
    public boolean equals(Object other)
    {
        // Only the signature fields take part in the comparison.
        if (other == this)
        {
            return true;
        }

        // The class is final, so this instanceof check accepts only AssetMetadata itself.
        if (!(other instanceof AssetMetadata))
        {
            return false;
        }

        final AssetMetadata otherFileContentMetadata = (AssetMetadata)other;

        // For example, two assets with different names and ids but the same four signature values
        // are equal. Two assets with all four signatures null are also equal.
        return Objects.equal(this.metadataSignature, otherFileContentMetadata.metadataSignature)
                && Objects.equal(this.metadataSignatureType, otherFileContentMetadata.metadataSignatureType)
                && Objects.equal(this.contentSignature, otherFileContentMetadata.contentSignature)
                && Objects.equal(this.contentSignatureType, otherFileContentMetadata.contentSignatureType);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(this.metadataSignature, this.metadataSignatureType, this.contentSignature, this.contentSignatureType);
    }

    @Override
    public String toString()
    {
        // Prints only the id, name and metadata signature fields, so the key and the other fields
        // never appear in this output.
        return MoreObjects.toStringHelper(this)
                .add("assetId", this.assetId)
                .add("name", this.name)
                .add("metadataSignature", this.metadataSignature)
                .add("metadataSignatureType", this.metadataSignatureType)
                .toString();
    }

    /**
     * Every field starts as null, and a field left unset stays null in the built object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        private String containerId;
        private String assetId;
        private String parentId;
        private Long revId;
        private String name;
        private String description;
        private String type;
        private String status;
        private Long size;
        private Long blockSize;
        private Integer blockCount;
        private Date createdWhen;
        private Date modifiedWhen;
        private String createdBy;
        private String modifiedBy;
        private Date committedWhen;
        private String customMetadata;
        private String clientContext;
        private WrappedKey assetKey;
        private String assetKeySignature;
        private String metadataSignature;
        private String metadataSignatureType;
        private String contentSignature;
        private String contentSignatureType;

        public Builder() { }

        /**
         * Copies every field by reference. The shared Date objects are safe because the getters
         * hand out copies and the setters replace dates rather than change them.
         */
        public Builder(AssetMetadata assetMetadata)
        {
            this.containerId = assetMetadata.containerId;
            this.assetId = assetMetadata.assetId;
            this.parentId = assetMetadata.parentId;
            this.revId = assetMetadata.revId;
            this.name = assetMetadata.name;
            this.type = assetMetadata.type;
            this.status = assetMetadata.status;
            this.size = assetMetadata.size;
            this.blockSize = assetMetadata.blockSize;
            this.createdWhen = assetMetadata.createdWhen;
            this.modifiedWhen = assetMetadata.modifiedWhen;
            this.committedWhen = assetMetadata.committedWhen;
            this.description = assetMetadata.description;
            this.createdBy = assetMetadata.createdBy;
            this.modifiedBy = assetMetadata.modifiedBy;
            this.blockCount = assetMetadata.blockCount;
            this.assetKey = assetMetadata.assetKey;
            this.assetKeySignature = assetMetadata.assetKeySignature;
            this.customMetadata = assetMetadata.customMetadata;
            this.clientContext = assetMetadata.clientContext;
            this.metadataSignature = assetMetadata.metadataSignature;
            this.metadataSignatureType = assetMetadata.metadataSignatureType;
            this.contentSignature = assetMetadata.contentSignature;
            this.contentSignatureType = assetMetadata.contentSignatureType;
        }

        /**
         * Each setter overwrites the previous value and returns this for chaining, so when a field
         * is set twice the last call wins.
         */
        @JsonProperty
        public Builder containerId(String containerId)
        {
            this.containerId = containerId;
            return this;
        }

        @JsonProperty
        public Builder assetId(String id)
        {
            this.assetId = id;
            return this;
        }

        @JsonProperty
        public Builder parentId(String id)
        {
            this.parentId = id;
            return this;
        }

        /**
         * Accepts null, which clears any revision copied in by the copy constructor.
         */
        @JsonProperty
        public Builder revId(Long id)
        {
            this.revId = id;
            return this;
        }

        @JsonProperty
        public Builder name(String fileName) {
            this.name = fileName;
            return this;
        }

        @JsonProperty
        public Builder type(String fileType)
        {
            this.type = fileType;
            return this;
        }

        @JsonProperty
        public Builder size(Long fileSize) {
            this.size = fileSize;
            return this;
        }

        @JsonProperty
        public Builder blockSize(Long size)
        {
            this.blockSize = size;
            return this;
        }


        /**
         * Stores a copy, so if the caller later calls setTime on modDate, the stored time stays at
         * the value passed in; null clears the field.
         */
        @JsonProperty
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        public Builder modifiedWhen(Date modDate) {
            if (modDate == null) {
                this.modifiedWhen = null;
            } else {
                this.modifiedWhen = new Date(modDate.getTime());
            }
            return this;
        }

        /**
         * Copies the date the same way as modifiedWhen, so the caller keeps sole ownership of
         * creationTime.
         */
        @JsonProperty
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        public Builder createdWhen(Date creationTime)
        {
            if (creationTime == null) {
                this.createdWhen = null;
            } else {
                this.createdWhen = new Date(creationTime.getTime());
            }
            return this;
        }

        /**
         * Copies the date on entry, so changes the caller makes afterwards do not reach the
         * Builder.
         */
        @JsonProperty
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        public Builder committedWhen(Date committedWhen) {
            if (committedWhen == null) {
                this.committedWhen = null;
            } else {
                this.committedWhen = new Date(committedWhen.getTime());
            }
            return this;
        }

        @JsonProperty
        public Builder description(String desc)
        {
            this.description = desc;
            return this;
        }

        @JsonProperty
        public Builder createdBy(String owner)
        {
            this.createdBy = owner;
            return this;
        }

        @JsonProperty
        public Builder modifiedBy(String adminUser)
        {
            this.modifiedBy = adminUser;
            return this;
        }

        @JsonProperty
        public Builder status(String state) {
            this.status = state;
            return this;
        }

        /**
         * Boxed Integer, so the count can be left null; no range is checked.
         */
        @JsonProperty
        public Builder blockCount(Integer blockCount) {
            this.blockCount = blockCount;
            return this;
        }

        /**
         * Stores the key reference as given; it is not copied.
         */
        @JsonProperty
        public Builder assetKey(WrappedKey aKey) {
            this.assetKey = aKey;
            return this;
        }

        @JsonProperty
        public Builder assetKeySignature(String assetKeySignature) {
            this.assetKeySignature = assetKeySignature;
            return this;
        }

        /**
         * The deserializer annotation here controls how the JSON value is turned into this String
         * when reading.
         */
        @JsonSerialize(using = JsonCustomMetadataSerializer.class)
        @JsonDeserialize(using = JsonCustomMetadataDeserializer.class)
        @JsonProperty
        public Builder customMetadata(String customMetadata){
            this.customMetadata = customMetadata;
            return this;
        }

        @JsonProperty
        public Builder clientContext(String clientContext){
            this.clientContext = clientContext;
            return this;
        }


        /**
         * This field and the next three setters feed equals and hashCode, so changing them changes
         * the identity of the built object.
         */
        @JsonProperty
        public Builder metadataSignature(String metadataSig) {
            this.metadataSignature = metadataSig;
            return this;
        }

        @JsonProperty
        public Builder metadataSignatureType(String metadataSigType) {
            this.metadataSignatureType = metadataSigType;
            return this;
        }

        @JsonProperty
        public Builder contentSignatureType(String contentSigType) {
            this.contentSignatureType = contentSigType;
            return this;
        }

        @JsonProperty
        public Builder contentSignature(String contentSig) {
            this.contentSignature = contentSig;
            return this;
        }

        /**
         * May be called more than once; each call makes a new instance from the Builder's current
         * values.
         */
        public AssetMetadata build()
        {
            return new AssetMetadata(this);
        }

    }


    /**
     * Does no validation, so any field may be null in the result.
     */
    private AssetMetadata(Builder builder)
    {
        this.containerId= builder.containerId;
        this.assetId = builder.assetId;
        this.parentId = builder.parentId;
        this.revId = builder.revId;
        this.name = builder.name;
        this.type = builder.type;
        this.status = builder.status;
        this.size = builder.size;
        this.blockSize = builder.blockSize;
        this.createdWhen = builder.createdWhen;
        this.modifiedWhen = builder.modifiedWhen;
        this.committedWhen = builder.committedWhen;
        this.description = builder.description;
        this.createdBy = builder.createdBy;
        this.modifiedBy = builder.modifiedBy;
        this.blockCount = builder.blockCount;
        this.assetKey = builder.assetKey;
        this.assetKeySignature = builder.assetKeySignature;
        this.customMetadata = builder.customMetadata;
        this.clientContext = builder.clientContext;
        this.metadataSignature = builder.metadataSignature;
        this.metadataSignatureType = builder.metadataSignatureType;
        this.contentSignature = builder.contentSignature;
        this.contentSignatureType = builder.contentSignatureType;
    }

}
