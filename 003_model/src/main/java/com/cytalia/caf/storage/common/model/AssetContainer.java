/*
 * Holds an asset container's metadata in final fields: id, name, description, status, timestamps,
 * wrapped key, behavior, custom metadata, root asset, access list and owners. These are filled
 * only through the nested Builder. Jackson reads JSON through the Builder and writes through the
 * getters, skipping null fields and the root asset and owner ids. To change a container, callers
 * seed a Builder from an existing instance, override some fields and build a new object. Dates are
 * copied when set on the Builder and when returned by a getter; the list, key, behavior and JSON
 * object are shared by reference.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.model.annotations.CustomMetadata;
import com.cytalia.caf.storage.common.util.JsonDateDeserializer;
import com.cytalia.caf.storage.common.util.JsonDateSerializer;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;
import org.json.simple.JSONObject;

/**
 * Encapsulates metadata relating to an asset container
 *
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetContainer.Builder.class)
public final class AssetContainer {

    /**
     * One shared instance built with no settings. A Builder made with the no-argument constructor
     * therefore starts with null hard-delete and versioning flags and conflict detection NONE,
     * unless behavior is set.
     */
    private static final AssetContainerBehavior DEFAULT_BEHAVIOR = new AssetContainerBehavior.Builder().build();

    /**
     * Has no JsonProperty annotation, but as a public getter it is still picked up and written as
     * containerId.
     */
    public AssetContainerId getContainerId() {
        return containerId;
    }

    private final AssetContainerId containerId;
    private final String name;
    private final String description;
    private final AssetContainerStatus status;
    private final Date sysCreatedWhen;
    private final Date sysModifiedWhen;
    private final WrappedKey containerKey;
    private final AssetContainerBehavior behavior;
    private final JSONObject customMetadata;
    private final AssetId rootAssetId;
    private final List<AssetContainerAccess> accessControlList;
    private final Id ownerUserId;
    private final Id ownerRealmId;

    /**
     * Together with NotEmpty, the name must hold 1 to 255 characters. These rules apply only when
     * a Bean Validation validator checks the object, never in build.
     */
    @NotEmpty
    @Size(min = 0, max = 255)
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * Description may be null or hold up to 1023 characters.
     */
    @Size(max = 1023)
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("status")
    public AssetContainerStatus getStatus() {
        return status;
    }

    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("sysCreatedWhen")
    public Date getSysCreatedWhen() {
        // Returns a copy, so callers cannot change the stored timestamp through the returned Date;
        // null stays null.
        if (sysCreatedWhen == null) {
            return null;
        }

        return new Date(sysCreatedWhen.getTime());
    }

    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    @JsonProperty("sysModifiedWhen")
    public Date getSysModifiedWhen() {
        if (sysModifiedWhen == null) {
            return null;
        }

        return new Date(sysModifiedWhen.getTime());
    }

    @JsonProperty("containerKey")
    public WrappedKey getContainerKey() {
        return containerKey;
    }

    @JsonProperty("behavior")
    public AssetContainerBehavior getBehavior() {
        return behavior;
    }

    @CustomMetadata
    @JsonProperty("customMetadata")
    public JSONObject getCustomMetadata() {
        return customMetadata;
    }

    /**
     * Kept out of serialized JSON, as are the two owner ids below.
     */
    @JsonIgnore
    public AssetId getRootAssetId() {
        return rootAssetId;
    }

    /**
     * The list is returned as stored, so changes made through it show in every container sharing
     * that list through a Builder or copy.
     */
    @JsonProperty("accessControlList")
    public List<AssetContainerAccess> getAccessControlList() {
        return accessControlList;
    }

    @JsonIgnore
    public Id getOwnerUserId() {
        return ownerUserId;
    }

    @JsonIgnore
    public Id getOwnerRealmId() {
        return ownerRealmId;
    }

    /**
     * Each setter returns this Builder so calls chain. Jackson creates one, calls the setter for
     * each JSON field it knows, then calls build. Unknown fields are dropped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {
        private AssetContainerId containerId;
        private String name;
        private String description;
        private AssetContainerStatus status;
        private Date sysCreatedWhen;
        private Date sysModifiedWhen;
        private WrappedKey containerKey;
        private AssetContainerBehavior behavior = DEFAULT_BEHAVIOR;
        private JSONObject customMetadata;
        private AssetId rootAssetId;
        private List<AssetContainerAccess> accessControlList;
        private Id ownerUserId;
        private Id ownerRealmId;

        public Builder() {
        }

        /**
         * Copies references, not contents, so the new Builder shares the list, key, behavior and
         * JSON object with the given container. A null container throws NullPointerException.
         */
        public Builder(final AssetContainer container) {
            this.containerId = container.containerId;
            this.name = container.name;
            this.description = container.description;
            this.status = container.status;
            this.sysCreatedWhen = container.sysCreatedWhen;
            this.sysModifiedWhen = container.sysModifiedWhen;
            this.containerKey = container.containerKey;
            this.behavior = container.behavior;
            this.customMetadata = container.customMetadata;
            this.rootAssetId = container.rootAssetId;
            this.accessControlList = container.accessControlList;
            this.ownerUserId = container.ownerUserId;
            this.ownerRealmId = container.ownerRealmId;
        }

        @JsonProperty
        public Builder containerId(final AssetContainerId containerId) {
            this.containerId = containerId;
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
        public Builder status(final AssetContainerStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Stores a copy, so later changes to the caller's Date do not reach the built container.
         */
        @JsonProperty
        public Builder sysCreatedWhen(Date sysCreatedWhen) {
            if (sysCreatedWhen == null) {
                this.sysCreatedWhen = null;
            }
            else {
                this.sysCreatedWhen = new Date(sysCreatedWhen.getTime());
            }
            return this;
        }

        @JsonProperty
        public Builder sysModifiedWhen(Date sysModifiedWhen) {
            if (sysModifiedWhen == null) {
                this.sysModifiedWhen = null;
            }
            else {
                this.sysModifiedWhen = new Date(sysModifiedWhen.getTime());
            }
            return this;
        }

        @JsonProperty
        public Builder containerKey(WrappedKey containerKey) {
            this.containerKey = containerKey;
            return this;
        }

        @JsonProperty
        public Builder behavior(final AssetContainerBehavior behavior) {
            this.behavior = behavior;
            return this;
        }

        @JsonProperty
        public Builder customMetadata(final JSONObject customMetadata) {
            this.customMetadata = customMetadata;
            return this;
        }

        /**
         * Ignored by Jackson, so the root asset id can only be set by Java callers, never from
         * JSON input.
         */
        @JsonIgnore
        public Builder rootAssetId(AssetId rootAssetId) {
            this.rootAssetId = rootAssetId;
            return this;
        }

        @JsonProperty
        public Builder accessControlList(List<AssetContainerAccess> accessControlList) {
            this.accessControlList = accessControlList;
            return this;
        }

        @JsonProperty
        public Builder ownerUserId(Id ownerUserId) {
            this.ownerUserId = ownerUserId;
            return this;
        }

        @JsonProperty
        public Builder ownerRealmId(Id ownerRealmId) {
            this.ownerRealmId = ownerRealmId;
            return this;
        }

        /**
         * Performs no checks. Missing fields stay null, except behavior, which keeps its default.
         */
        public AssetContainer build() {
            return new AssetContainer(this);
        }
    }

    /**
     * Private, so the Builder is the only way in. Each field is taken from the Builder as it
     * stands at build time.
     */
    private AssetContainer(final Builder builder) {
        this.containerId = builder.containerId;
        this.name = builder.name;
        this.description = builder.description;
        this.status = builder.status;
        this.sysCreatedWhen = builder.sysCreatedWhen;
        this.sysModifiedWhen = builder.sysModifiedWhen;
        this.containerKey = builder.containerKey;
        this.behavior = builder.behavior;
        this.customMetadata = builder.customMetadata;
        this.rootAssetId = builder.rootAssetId;
        this.accessControlList = builder.accessControlList;
        this.ownerUserId = builder.ownerUserId;
        this.ownerRealmId = builder.ownerRealmId;
    }
}
