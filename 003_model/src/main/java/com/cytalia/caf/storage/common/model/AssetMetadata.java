/*
 * Immutable record of one stored asset revision: its identifiers, name and type, size and block
 * layout, timestamps, authors, custom JSON metadata, wrapped encryption key and signatures.
 * Instances are created only by the nested Builder, and Jackson also uses that Builder when
 * reading JSON, so hand-built and deserialized objects get the same defaults and the same date
 * copying. The getters carry the JSON property names, the custom id and date serializers, and the
 * validation constraints. Equality, hashing and toString use the container, asset and revision ids
 * plus the two signatures and their types. getMetadataText and computeMetadataSignature together
 * turn the name and dates into a Base64 digest.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.crypto.CryptoException;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.cytalia.caf.storage.common.model.annotations.AssetIdAnnotation;
import com.cytalia.caf.storage.common.model.annotations.BlockSize;
import com.cytalia.caf.storage.common.model.annotations.ContentSignature;
import com.cytalia.caf.storage.common.model.annotations.CustomMetadata;
import com.cytalia.caf.storage.common.model.annotations.EncryptionKeySignature;
import com.cytalia.caf.storage.common.model.annotations.MetadataSignature;
import com.cytalia.caf.storage.common.model.annotations.RevIdAnnotation;
import com.cytalia.caf.storage.common.model.serializers.AssetContainerIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.AssetContainerIdSerializer;
import com.cytalia.caf.storage.common.model.serializers.AssetIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.AssetIdSerializer;
import com.cytalia.caf.storage.common.model.serializers.IdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.IdSerializer;
import com.cytalia.caf.storage.common.model.serializers.RevIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.RevIdSerializer;
import com.cytalia.caf.storage.common.util.DateTimeSupport;
import com.cytalia.caf.storage.common.util.JsonDateDeserializer;
import com.cytalia.caf.storage.common.util.JsonDateSerializer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.validator.constraints.NotEmpty;
import org.json.simple.JSONObject;

/**
 * Null fields are left out of the JSON and unknown incoming properties are dropped.
 * Deserialization goes through Builder rather than a constructor, so any field missing from the
 * JSON keeps the Builder's default.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetMetadata.Builder.class)
public final class AssetMetadata
{
    /**
     * Block-size limits in bytes: max 4 * 1024 * 1024 = 4194304 and default 1048576. The minimum
     * is half the default, 524288, so changing the default moves the minimum too. Within this
     * class only the default is used, as the Builder's starting blockSize.
     */
    public static final int MAX_BLOCK_SIZE = 4 * 1024 * 1024;
    public static final int DEFAULT_BLOCK_SIZE = 1024 * 1024;
    public static final int MIN_BLOCK_SIZE = DEFAULT_BLOCK_SIZE / 2;

    // Asset metadata
    private final AssetContainerId containerId;
    private final AssetId assetId;
    private final AssetId parentId;

    private final RevId revId;

    private final String name;
    private final String description;
    private final String type;
    private final AssetStatus status;
    private final Long size;
    private final Long blockSize;
    private final Integer blockCount;

    /**
     * The three timestamps are mutable Date objects, so they are copied when they enter through
     * the Builder setters and when they leave through the getters.
     */
    private final Date createdWhen;
    private final Date modifiedWhen;
    private final Date committedWhen;

    private final Id createdBy;
    private final Id modifiedBy;

    private final JSONObject customMetadata;

    // Misc fields NOT part of metadata hash calculation
    private final String clientContext;
    /**
     * Boxed so it can stay null and be omitted from the JSON when never set.
     */
    private final Boolean hasPreviousRevisions;

    // Encryption
    private final WrappedKey assetKey;
    /**
     * Stored as received; this class neither produces nor checks the key signature.
     */
    private final String assetKeySignature;

    // Signature
    private final String metadataSignature;
    /**
     * Each signature string is paired with an enum naming its kind. Both halves feed equals,
     * hashCode and toString.
     */
    private final MetadataSignatureType metadataSignatureType;
    private final String contentSignature;
    private final ContentSignatureType contentSignatureType;

    @JsonProperty("containerId")
    @JsonSerialize(using = AssetContainerIdSerializer.class)
    @JsonDeserialize(using = AssetContainerIdDeserializer.class)
    public AssetContainerId getContainerId() {
        return containerId;
    }

    @AssetIdAnnotation
    @JsonProperty("assetId")
    @JsonSerialize(using = AssetIdSerializer.class)
    @JsonDeserialize(using = AssetIdDeserializer.class)
    public AssetId getAssetId() {
        return assetId;
    }

    @AssetIdAnnotation
    @JsonProperty("parentId")
    @JsonSerialize(using = AssetIdSerializer.class)
    @JsonDeserialize(using = AssetIdDeserializer.class)
    public AssetId getParentId() {
        return parentId;
    }

    @RevIdAnnotation
    @JsonProperty("revId")
    @JsonSerialize(using = RevIdSerializer.class)
    @JsonDeserialize(using = RevIdDeserializer.class)
    public RevId getRevId() {
        return revId;
    }

    /**
     * These constraints sit on the getters, so they are checked only when a Bean Validation run is
     * applied to a built object; neither the Builder nor build() enforces them. The name must be
     * non-empty and at most 255 characters.
     */
    @NotEmpty
    @Size(min=0, max=255)
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @Size(min=0, max=255)
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @Size(min=0, max=255)
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("status")
    public AssetStatus getStatus() {
        return status;
    }

    @Min(0)
    @Max(Long.MAX_VALUE)
    @JsonProperty("size")
    public Long getSize() {
        return size;
    }

    @BlockSize
    @JsonProperty("blockSize")
    public Long getBlockSize() {
        return blockSize;
    }

    @JsonProperty("blockCount")
    public Integer getBlockCount() {
        return blockCount;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("createdWhen")
    public Date getCreatedWhen() {

        // A null timestamp passes through as null. Otherwise the caller gets a fresh Date, so
        // mutating the returned value cannot change this object.
        if (createdWhen == null) {
            return null;
        }

        return new Date(createdWhen.getTime());
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("modifiedWhen")
    public Date getModifiedWhen() {
        if (modifiedWhen == null) {
            return null;
        }

        return new Date(modifiedWhen.getTime());
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("committedWhen")
    public Date getCommittedWhen() {
        if (committedWhen == null) {
            return null;
        }

        return new Date(committedWhen.getTime());
    }

    @JsonProperty("createdBy")
    @JsonSerialize(using = IdSerializer.class)
    @JsonDeserialize(using = IdDeserializer.class)
    public Id getCreatedBy() {
        return createdBy;
    }

    @JsonProperty("modifiedBy")
    @JsonSerialize(using = IdSerializer.class)
    @JsonDeserialize(using = IdDeserializer.class)
    public Id getModifiedBy() {
        return modifiedBy;
    }

    @JsonProperty("assetKey")
    public WrappedKey getAssetKey() {
        return assetKey;
    }

    @EncryptionKeySignature
    @JsonProperty("assetKeySignature")
    public String getAssetKeySignature() {
        return assetKeySignature;
    }

    @MetadataSignature
    @JsonProperty("metadataSignature")
    public String getMetadataSignature() {
        return metadataSignature;
    }

    @JsonProperty("metadataSignatureType")
    public MetadataSignatureType getMetadataSignatureType() {
        return metadataSignatureType;
    }

    @ContentSignature
    @JsonProperty("contentSignature")
    public String getContentSignature() {
        return contentSignature;
    }

    @JsonProperty("contentSignatureType")
    public ContentSignatureType getContentSignatureType() {
        return contentSignatureType;
    }

    @CustomMetadata
    @JsonProperty("customMetadata")
    public JSONObject getCustomMetadata() {
        return customMetadata;
    }

    @Size(min=0, max=255)
    @JsonProperty("clientContext")
    public String getClientContext() {
        return clientContext;
    }

    @JsonProperty("hasPreviousRevisions")
    public Boolean getHasPreviousRevisions() {
        return hasPreviousRevisions;
    }

    @JsonIgnore
    public RevId getPreviousRevId()
    {
        return null;
    }

    @JsonIgnore
    public AssetId getCompoundRootId()
    {
        return null;
    }

    @JsonIgnore
    public CompoundAssetType getCompoundType()
    {
        return null;
    }

    @JsonIgnore
    public Id getSessionId()
    {
        return null;
    }

    @JsonIgnore
    public RevId getDependentRevId()
    {
        return null;
    }


    /**
     * Identity rests only on the container, asset and revision ids plus both signatures and their
     * types. Two objects that differ only in name, size, dates or custom metadata therefore
     * compare equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == null) {
            return false;
        }

        // Because the class is final, this exact-class test gives the same result an instanceof
        // check would, and it also rejects null-safe mismatches of other types.
        if (getClass() != other.getClass()) {
            return false;
        }

        final AssetMetadata otherMetadata = (AssetMetadata) other;

        return Objects.equal(containerId, otherMetadata.containerId)
               && Objects.equal(assetId, otherMetadata.assetId)
               && Objects.equal(revId, otherMetadata.revId)
               && Objects.equal(metadataSignature, otherMetadata.metadataSignature)
               && Objects.equal(metadataSignatureType, otherMetadata.metadataSignatureType)
               && Objects.equal(contentSignature, otherMetadata.contentSignature)
               && Objects.equal(contentSignatureType, otherMetadata.contentSignatureType);
    }

    /**
     * Hashes exactly the seven fields that equals compares, so equal objects hash alike. A field
     * added to one method must be added to the other.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                containerId,
                assetId,
                revId,
                metadataSignature,
                metadataSignatureType,
                contentSignature,
                contentSignatureType);
    }

    /**
     * Prints only the identifying and signature fields; name, dates, key and custom metadata do
     * not appear.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("containerId", containerId)
                .add("assetId", assetId)
                .add("revId", revId)
                .add("metadataSignature", metadataSignature)
                .add("metadataSignatureType", metadataSignatureType)
                .add("contentSignature", contentSignature)
                .add("contentSignatureType", contentSignatureType)
                .toString();
    }


    /**
     * Hashes the given text with the digest algorithm named by the signature type and returns the
     * hash Base64-encoded. It reads no field of this object, so callers normally pass
     * getMetadataText(). A 32-byte digest, for example, encodes to 44 Base64 characters.
     */
    public String computeMetadataSignature(final MetadataSignatureType signatureType, final String metadataText) {
            final byte[] metadataSignatureBytes;
            final MessageDigest digester;

            try {
                // Any algorithm name the JVM cannot supply becomes a CryptoException that wraps
                // the original cause.
                digester = MessageDigest.getInstance(MetadataSignatureType.getSignatureString(signatureType));
            } catch (final NoSuchAlgorithmException e) {
                throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
            }

            byte[] metadataBytes;
            try {
                // The bytes are fixed to UTF-8 so the digest does not depend on the platform's
                // default charset. Java platforms are required to support UTF-8, so the
                // CoreException branch serves only to satisfy the checked exception.
                metadataBytes = metadataText.getBytes("UTF-8");
            } catch (final UnsupportedEncodingException e) {
                throw new CoreException(CoreMessageCode.UTF8undefined, e);
            }

            // The digest covers the whole byte array. digest() finishes the hash, and the digester
            // is a local object used once.
            digester.update(metadataBytes, 0, metadataBytes.length);
            metadataSignatureBytes = digester.digest();

            return Base64.encodeBase64String(metadataSignatureBytes);

    }

    /**
     * Builds the text that is hashed for the metadata signature: name, then modified time, then
     * created time, each null part becoming an empty string. For example, name "report" with both
     * dates null gives "report", and all three null gives an empty string. Dates are formatted
     * without milliseconds, so two times that differ only in milliseconds yield the same text.
     * Ignored by JSON because it is derived from other fields.
     */
    @JsonIgnore
    public String getMetadataText()
    {
        String modDate = getModifiedWhen() == null ? "" : DateTimeSupport.formatIsoNoMillis(getModifiedWhen());
        String createDate = getCreatedWhen() == null ? "" : DateTimeSupport.formatIsoNoMillis(getCreatedWhen());
        return (getName() == null ? "" : getName()) + modDate + createDate;
    }

    /**
     * Reachable only through Builder.build(). The dates arrive already copied by the Builder
     * setters, so the constructor copies only references.
     */
    private AssetMetadata(final Builder builder)
    {
        containerId = builder.containerId;
        assetId = builder.assetId;
        parentId = builder.parentId;
        revId = builder.revId;

        name = builder.name;
        description = builder.description;
        type = builder.type;
        status = builder.status;
        size = builder.size;
        blockSize = builder.blockSize;
        blockCount = builder.blockCount;

        createdWhen = builder.createdWhen;
        modifiedWhen = builder.modifiedWhen;

        createdBy = builder.createdBy;
        modifiedBy = builder.modifiedBy;
        committedWhen = builder.committedWhen;

        customMetadata = builder.customMetadata;

        // Misc
        clientContext = builder.clientContext;
        hasPreviousRevisions = builder.hasPreviousRevisions;

        // Encryption
        assetKey = builder.assetKey;
        assetKeySignature = builder.assetKeySignature;

        // Signature
        metadataSignature = builder.metadataSignature;
        metadataSignatureType = builder.metadataSignatureType;
        contentSignature = builder.contentSignature;
        contentSignatureType = builder.contentSignatureType;
    }

    /**
     * Mutable accumulator for an AssetMetadata. Each setter returns the builder for chaining.
     * Later setter calls replace fields and do not affect objects already built, so one builder
     * can produce several variants.
     */
    public static class Builder
    {
        // Asset metadata
        private AssetContainerId containerId;
        private AssetId assetId;
        private AssetId parentId;
        private RevId revId;

        private String name;
        private String description;
        private String type;
        /**
         * Defaults used when a value is neither set by hand nor present in the JSON: an ACTIVE
         * status and the 1048576-byte default block size. Passing null explicitly overrides these
         * defaults.
         */
        private AssetStatus status = AssetStatus.ACTIVE;
        private Long size;
        private Long blockSize = (long)DEFAULT_BLOCK_SIZE;
        private Integer blockCount;

        private Date createdWhen;
        private Date modifiedWhen;
        private Date committedWhen;

        /**
         * Authors default to Id.NONE rather than null, so an unset author is still serialized,
         * unlike other unset fields.
         */
        private Id createdBy = Id.NONE;
        private Id modifiedBy = Id.NONE;

        private JSONObject customMetadata;

        // Misc, not part of hash value
        private String clientContext;
        private Boolean hasPreviousRevisions;

        // Encryption
        private WrappedKey assetKey;
        private String assetKeySignature;

        // Signature
        private String metadataSignature;
        private MetadataSignatureType metadataSignatureType;
        private String contentSignature;
        private ContentSignatureType contentSignatureType;

        public Builder() {
        }

        /**
         * Starts a builder from an existing object to derive a modified copy. All fields are
         * carried over, including the signatures, so a copy whose name or dates change still holds
         * the old metadataSignature until a new one is set. Date references are shared, but
         * neither class hands them out without copying.
         */
        public Builder(final AssetMetadata metadata) {
            this.containerId = metadata.containerId;
            this.assetId = metadata.assetId;
            this.parentId = metadata.parentId;
            this.revId = metadata.revId;

            this.name = metadata.name;
            this.description = metadata.description;
            this.type = metadata.type;
            this.status = metadata.status;
            this.size = metadata.size;
            this.blockSize = metadata.blockSize;
            this.blockCount = metadata.blockCount;

            this.createdWhen = metadata.createdWhen;
            this.modifiedWhen = metadata.modifiedWhen;
            this.committedWhen = metadata.committedWhen;

            this.createdBy = metadata.createdBy;
            this.modifiedBy = metadata.modifiedBy;

            this.customMetadata = metadata.customMetadata;

            this.clientContext = metadata.clientContext;
            this.hasPreviousRevisions = metadata.hasPreviousRevisions;

            this.assetKey = metadata.assetKey;
            this.assetKeySignature = metadata.assetKeySignature;

            this.metadataSignature = metadata.metadataSignature;
            this.metadataSignatureType = metadata.metadataSignatureType;
            this.contentSignature = metadata.contentSignature;
            this.contentSignatureType = metadata.contentSignatureType;
        }

        @JsonProperty
        public Builder containerId(final AssetContainerId containerId) {
            this.containerId = containerId;
            return this;
        }

        @JsonProperty
        public Builder assetId(final AssetId assetId) {
            this.assetId = assetId;
            return this;
        }

        @JsonProperty
        public Builder parentId(final AssetId parentId) {
            this.parentId = parentId;
            return this;
        }

        @JsonProperty
        public Builder revId(final RevId revId) {
            this.revId = revId;
            return this;
        }

        @JsonProperty
        public Builder name(final String name) {
            this.name = name;
            return this;
        }

        @JsonProperty
        public Builder description(final String description) {
            this.description = description;
            return this;
        }

        @JsonProperty
        public Builder type(final String type) {
            this.type = type;
            return this;
        }

        @JsonProperty
        public Builder status(final AssetStatus status) {
            this.status = status;
            return this;
        }

        @JsonProperty
        public Builder size(final Long size) {
            this.size = size;
            return this;
        }

        @JsonProperty
        public Builder blockSize(final Long blockSize) {
            this.blockSize = blockSize;
            return this;
        }

        @JsonProperty
        public Builder blockCount(final Integer blockCount) {
            this.blockCount = blockCount;
            return this;
        }

        /**
         * A null date clears the field. Otherwise the builder keeps its own copy, so later changes
         * to the caller's Date do not leak into the built object.
         */
        @JsonProperty
        public Builder createdWhen(final Date createdWhen)
        {
            if (createdWhen == null) {
                this.createdWhen = null;
            } else {
                this.createdWhen = new Date(createdWhen.getTime());
            }

            return this;
        }

        @JsonProperty
        public Builder modifiedWhen(final Date modifiedWhen)
        {
            if (modifiedWhen == null) {
                this.modifiedWhen = null;
            } else {
                this.modifiedWhen = new Date(modifiedWhen.getTime());
            }

            return this;
        }

        @JsonProperty
        public Builder committedWhen(final Date commitWhen)
        {
            if (commitWhen == null) {
                this.committedWhen = null;
            } else {
                this.committedWhen = new Date(commitWhen.getTime());
            }

            return this;
        }

        @JsonProperty
        public Builder createdBy(final Id createdBy) {
            this.createdBy = createdBy;
            return this;
        }

        @JsonProperty
        public Builder modifiedBy(final Id modifiedBy) {
            this.modifiedBy = modifiedBy;
            return this;
        }

        @JsonProperty
        public Builder assetKey(final WrappedKey assetKey) {
            this.assetKey = assetKey;
            return this;
        }

        @JsonProperty
        public Builder assetKeySignature(final String assetKeySignature) {
            this.assetKeySignature = assetKeySignature;
            return this;
        }

        @JsonProperty
        public Builder metadataSignature(final String metadataSignature) {
            this.metadataSignature = metadataSignature;
            return this;
        }

        @JsonProperty
        public Builder metadataSignatureType(final MetadataSignatureType metadataSignatureType) {
            this.metadataSignatureType = metadataSignatureType;
            return this;
        }

        @JsonProperty
        public Builder contentSignature(final String contentSignature) {
            this.contentSignature = contentSignature;
            return this;
        }

        @JsonProperty
        public Builder contentSignatureType(final ContentSignatureType contentSignatureType) {
            this.contentSignatureType = contentSignatureType;
            return this;
        }

        @JsonProperty
        public Builder customMetadata(final JSONObject customMetadata) {
            this.customMetadata = customMetadata;
            return this;
        }

        @JsonProperty
        public Builder clientContext(final String clientContext) {
            this.clientContext = clientContext;
            return this;
        }

        @JsonProperty
        public Builder hasPreviousRevisions(final Boolean hasPreviousRevisions) {
            this.hasPreviousRevisions = hasPreviousRevisions;
            return this;
        }

        /**
         * Performs no validation; any combination of fields, including a null name, produces an
         * object.
         */
        public AssetMetadata build() {
            return new AssetMetadata(this);
        }
    }
}
