/*
 * Holds an asset container as exchanged in JSON with the storage service: identity, status,
 * timestamps, wrapped container key, behavior, custom metadata and access list. Jackson
 * deserializes through the nested Builder, whose annotated setters receive the fields and whose
 * build method creates the object. Serialization reads the annotated getters and leaves out null
 * fields. Dates are copied when set on the builder and when read from a getter. Equality and
 * hashing use only the container id.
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
import java.util.List;

/**
 * Unknown JSON fields are skipped instead of failing deserialization, and null fields are left out
 * of the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetContainer.Builder.class)
public final class AssetContainer
{

    /**
     * One default behavior object, built with no settings, is shared by every builder that is not
     * given a behavior.
     */
    private static final AssetContainerBehavior DEFAULT_BEHAVIOR = new AssetContainerBehavior.Builder().build();

    private final String containerId;
    private final String name;
    private final String description;
    private final String status;
    private final Date sysCreatedWhen;
    private final Date sysModifiedWhen;
    /**
     * Kept in wrapped form as received; this class does no unwrapping.
     */
    private final WrappedKey containerKey;
    private final AssetContainerBehavior behavior;
    /**
     * Held as a String and converted by the custom metadata serializer and deserializer named on
     * the getter and the builder setter.
     */
    private final String customMetadata;
    private final List<AssetContainerAccess> accessControlList;

    @JsonProperty("containerId")
    public String getContainerId()
    {
        return containerId;
    }

    @JsonProperty("name")
    public String getName()
    {
        return name;
    }

    @JsonProperty("description")
    public String getDescription()
    {
        return description;
    }

    @JsonProperty("status")
    public String getStatus()
    {
        return status;
    }

    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("sysCreatedWhen")
    public Date getSysCreatedWhen()
    {
        // A copy is returned so that changes to the returned Date leave this container unchanged;
        // null passes through as null.
        if (sysCreatedWhen == null)
        {
            return null;
        }
        else
        {
            return new Date(sysCreatedWhen.getTime());
        }
    }

    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("sysModifiedWhen")
    public Date getSysModifiedWhen()
    {
        if (sysModifiedWhen == null)
        {
            return null;
        }
        else
        {
            return new Date(sysModifiedWhen.getTime());
        }
    }

    @JsonProperty("containerKey")
    public WrappedKey getContainerKey()
    {
        return containerKey;
    }

    @JsonProperty("behavior")
    public AssetContainerBehavior getBehavior()
    {
        return behavior;
    }

    @JsonSerialize(using = JsonCustomMetadataSerializer.class)
    @JsonDeserialize(using = JsonCustomMetadataDeserializer.class)
    @JsonProperty("customMetadata")
    public String getCustomMetadata()
    {
        return customMetadata;
    }

    @JsonProperty("accessControlList")
    public List<AssetContainerAccess> getAccessControlList()
    {
        return accessControlList;
    }

    /**
     * Two containers are equal when their container ids are equal, whatever their other fields.
     * Two containers with null ids are also equal, since Objects.equal treats two nulls as equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == null) {
            return false;
        }

        if (this.getClass() != other.getClass()) {
            return false;
        }

        final AssetContainer otherContainer = (AssetContainer) other;

        return Objects.equal(this.containerId, otherContainer.containerId);
    }

    /**
     * Hashes only containerId, matching equals.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.containerId);
    }

    /**
     * The output lists only id, name and description; the key, dates, behavior, metadata and
     * access list are left out.
     */
    @Override
    public String toString()
    {
        return MoreObjects
            .toStringHelper(this)
            .add("containerId", this.containerId)
            .add("name", this.name)
            .add("description", this.description)
            .toString();
    }

    /**
     * Mutable builder used both by callers and by Jackson. Each setter returns the builder for
     * chaining, and fields not set stay null, except behavior.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {

        private String containerId;
        private String name;
        private String description;
        private String status;
        private WrappedKey containerKey;
        private Date sysCreatedWhen;
        private Date sysModifiedWhen;
        private AssetContainerBehavior behavior = DEFAULT_BEHAVIOR;
        private String customMetadata;
        private List<AssetContainerAccess> accessControlList;

        public Builder()
        {
            // Empty Builder
        }

        /**
         * Starts from an existing container's values, so a caller can change a few fields and
         * build a new container. The Date and list objects themselves are shared with the source
         * rather than copied.
         */
        public Builder(final AssetContainer container)
        {
            this.containerId = container.containerId;
            this.name = container.name;
            this.description = container.description;
            this.status = container.status;
            this.containerKey = container.containerKey;
            this.sysCreatedWhen = container.sysCreatedWhen;
            this.sysModifiedWhen = container.sysModifiedWhen;
            this.behavior = container.behavior;
            this.customMetadata = container.customMetadata;
            this.accessControlList = container.accessControlList;
        }

        @JsonProperty
        public Builder containerId(final String containerId)
        {
            this.containerId = containerId;
            return this;
        }

        /**
         * The parameter name differs, but the value goes to the container's name field, serialized
         * as name.
         */
        @JsonProperty
        public Builder name(final String fileName)
        {
            this.name = fileName;
            return this;
        }

        @JsonProperty
        public Builder description(final String description)
        {
            this.description = description;
            return this;
        }

        @JsonProperty
        public Builder status(final String status)
        {
            this.status = status;
            return this;
        }

        /**
         * Copying here keeps later changes to the caller's Date out of the built container.
         */
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        @JsonProperty
        public Builder sysCreatedWhen(final Date sysCreatedWhen)
        {
            if (sysCreatedWhen == null)
            {
                this.sysCreatedWhen = null;
            }
            else
            {
                this.sysCreatedWhen = new Date(sysCreatedWhen.getTime());
            }
            return this;
        }

        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        @JsonProperty
        public Builder sysModifiedWhen(final Date sysModifiedWhen)
        {
            if (sysModifiedWhen == null)
            {
                this.sysModifiedWhen = null;
            }
            else
            {
                this.sysModifiedWhen = new Date(sysModifiedWhen.getTime());
            }
            return this;
        }

        @JsonProperty
        public Builder containerKey(final WrappedKey containerKey)
        {
            this.containerKey = containerKey;
            return this;
        }

        /**
         * Passing null replaces the default behavior with null, and a JSON null for behavior does
         * the same.
         */
        @JsonProperty
        public Builder behavior(final AssetContainerBehavior behavior)
        {
            this.behavior = behavior;
            return this;
        }

        @JsonSerialize(using = JsonCustomMetadataSerializer.class)
        @JsonDeserialize(using = JsonCustomMetadataDeserializer.class)
        @JsonProperty
        public Builder customMetadata(final String customMetadata)
        {
            this.customMetadata = customMetadata;
            return this;
        }

        /**
         * The list is stored as given, not copied, so later changes to it show in the built
         * container.
         */
        @JsonProperty
        public Builder accessControlList(final List<AssetContainerAccess> accessControlList)
        {
            this.accessControlList = accessControlList;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new container from the current builder
         * values.
         */
        public AssetContainer build()
        {
            return new AssetContainer(this);
        }
    }


    /**
     * Dates are taken from the builder as they are, because the builder setters already made
     * copies.
     */
    private AssetContainer(final Builder builder)
    {
        this.containerId = builder.containerId;
        this.name = builder.name;
        this.description = builder.description;
        this.status = builder.status;
        this.containerKey = builder.containerKey;
        this.sysCreatedWhen = builder.sysCreatedWhen;
        this.sysModifiedWhen = builder.sysModifiedWhen;
        this.behavior = builder.behavior;
        this.customMetadata = builder.customMetadata;
        this.accessControlList = builder.accessControlList;
    }
}
