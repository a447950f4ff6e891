/*
 * Describes one search result: an asset revision with its location, size, dates, status and owner.
 * Hits are immutable, and both code and Jackson create them only through the nested Builder. Date
 * values are copied when they enter the builder and again when a getter returns them, so no caller
 * holds the stored Date. Two hits are equal when their asset and revision ids match, whatever
 * their other fields hold.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.util.JsonDateDeserializer;
import com.cytalia.caf.storage.common.util.JsonDateSerializer;

import java.util.Date;

/**
 * Null fields are left out of the JSON output, and unknown properties in input are skipped rather
 * than failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = SearchHit.Builder.class)
public final class SearchHit {
    private final AssetId assetId;
    private final RevId revId;
    private final AssetId parentId;
    private final String type;
    private final String name;
    private final String extension;
    private final String path;
    /**
     * Boxed, so an unknown size can stay null and is then left out of the JSON.
     */
    private final Long size;
    private final Date modifiedWhen;
    private final Date createdWhen;
    private final AssetStatus status;
    private final Id user;
    private final String userName;
    private final Id group;

    /**
     * Private constructor called by the Builder to produce an immutable
     * SearchHit object.
     *
     * @param builder Used to construct the SearchHit.
     */
    private SearchHit(final Builder builder) {
        // Copies references only. The Date fields are already private copies, made by the builder
        // setters or carried over from another hit.
        this.assetId = builder.assetId;
        this.revId = builder.revId;
        this.parentId = builder.parentId;
        this.type = builder.type;
        this.name = builder.name;
        this.extension = builder.extension;
        this.path = builder.path;
        this.size = builder.size;
        this.modifiedWhen = builder.modifiedWhen;
        this.createdWhen = builder.createdWhen;
        this.status = builder.status;
        this.user = builder.user;
        this.userName = builder.userName;
        this.group = builder.group;
    }

    @JsonProperty
    public AssetId getAssetId() {
        return assetId;
    }

    @JsonProperty
    public RevId getRevId() {
        return revId;
    }

    @JsonProperty
    public AssetId getParentId() {
        return parentId;
    }

    @JsonProperty
    public String getType() {
        return type;
    }

    @JsonProperty
    public String getName() {
        return name;
    }

    @JsonProperty
    public String getExtension() {
        return extension;
    }

    @JsonProperty
    public String getPath() {
        return path;
    }

    @JsonProperty
    public Long getSize() {
        return size;
    }

    public Id getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public Id getGroup() {
        return group;
    }

    @JsonProperty
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public Date getModifiedWhen() {
        // A fresh Date is returned so a caller cannot change the stored time through setTime.
        if (this.modifiedWhen == null) {
            return null;
        } else {
            return new Date(this.modifiedWhen.getTime());
        }
    }

    @JsonProperty
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public Date getCreatedWhen() {
        if (this.createdWhen == null) {
            return null;
        } else {
            return new Date(this.createdWhen.getTime());
        }
    }

    @JsonProperty
    public AssetStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(final Object other) {
        // A null argument gives false before any cast is tried.
        if (other == null) {
            return false;
        }
        // The class is final, so comparing classes gives the same result as instanceof here.
        if (getClass() != other.getClass()) {
            return false;
        }
        final SearchHit otherSearchHit = (SearchHit) other;
        // Only identity is compared. Two hits with the same asset and revision ids but different
        // names or sizes are equal.
        return Objects.equal(assetId, otherSearchHit.assetId)
                && Objects.equal(revId, otherSearchHit.revId);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal hits always hash the same.
        return Objects.hashCode(assetId, revId);
    }

    @Override
    public String toString() {
        // Null fields are skipped. The date entries go through the getters, so they print copies.
        return MoreObjects.toStringHelper(this)
                .omitNullValues()
                .add("Asset Identifier", getAssetId())
                .add("Revision Identifier", getRevId())
                .add("Parent Identifier", getParentId())
                .add("Name", getName())
                .add("Extension", getExtension())
                .add("Size", getSize())
                .add("Path", getPath())
                .add("ModifiedWhen", getModifiedWhen())
                .add("CreatedWhen", getCreatedWhen())
                .add("Status", status)
                .add("type", getType())
                .add("user", user)
                .add("userName", userName)
                .add("group", group)
                .toString();
    }

    /**
     * Jackson fills this builder by matching JSON property names to the annotated method names and
     * then calls build.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {
        private AssetId assetId;

        private RevId revId;

        private AssetId parentId;

        private String type;

        private String name;

        private String extension;

        private String path;

        private Long size;

        private Date modifiedWhen;

        private Date createdWhen;

        private AssetStatus status;

        private Id user;

        private String userName;

        private Id group;

        public Builder() {
        }

        /**
         * Starts from an existing hit, so a changed copy can be made by overriding only some
         * fields.
         */
        public Builder(final SearchHit hit) {
            this.assetId = hit.assetId;
            this.revId = hit.revId;
            this.parentId = hit.parentId;
            this.type = hit.type;
            this.name = hit.name;
            this.extension = hit.extension;
            this.path = hit.path;
            this.size = hit.size;
            this.modifiedWhen = hit.modifiedWhen;
            this.createdWhen = hit.createdWhen;
            this.status = hit.status;
            this.user = hit.user;
            this.userName = hit.userName;
            this.group = hit.group;
        }

        @JsonProperty
        public Builder assetId(final AssetId assetId) {
            this.assetId = assetId;
            return this;
        }

        @JsonProperty
        public Builder revId(final RevId revId) {
            this.revId = revId;
            return this;
        }

        @JsonProperty
        public Builder parentId(final AssetId parentId) {
            this.parentId = parentId;
            return this;
        }

        /**
         * The JSON property is "type", taken from the method name; the parameter name has no
         * effect.
         */
        @JsonProperty
        public Builder type(final String assetType) {
            this.type = assetType;
            return this;
        }

        @JsonProperty
        public Builder name(final String name) {
            this.name = name;
            return this;
        }

        @JsonProperty
        public Builder extension(final String extension) {
            this.extension = extension;
            return this;
        }

        @JsonProperty
        public Builder path(final String path) {
            this.path = path;
            return this;
        }

        @JsonProperty
        public Builder size(final Long size) {
            this.size = size;
            return this;
        }

        @JsonProperty
        public Builder modifiedWhen(final Date modifiedWhen) {
            // Null clears the field. Any other value is copied, so the caller changing its Date
            // later does not reach the built hit.
            if (modifiedWhen == null) {
                this.modifiedWhen = null;
            } else {
                this.modifiedWhen = new Date(modifiedWhen.getTime());
            }
            return this;
        }

        @JsonProperty
        public Builder createdWhen(final Date createdWhen) {
            if (createdWhen == null) {
                this.createdWhen = null;
            } else {
                this.createdWhen = new Date(createdWhen.getTime());
            }
            return this;
        }

        @JsonProperty
        public Builder status(final AssetStatus status) {
            this.status = status;
            return this;
        }

        @JsonProperty
        public Builder user(final Id user) {
            this.user = user;
            return this;
        }

        @JsonProperty
        public Builder userName(final String userName) {
            this.userName = userName;
            return this;
        }

        @JsonProperty
        public Builder group(final Id group) {
            this.group = group;
            return this;
        }

        /**
         * Nothing is checked here, so any field, ids included, may be null in the result.
         */
        public SearchHit build() {
            return new SearchHit(this);
        }
    }
}
