/*
 * Holds an asset container's behavior settings: two optional flags for hard delete and versioning,
 * and a conflict detection type. Instances are built through the nested Builder, which Jackson
 * uses for JSON input. The conflict detection type is neither written to nor read from JSON, so
 * instances built from JSON keep NONE. equals, hashCode and toString cover all three fields.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Encapsulates an asset container's behavior settings.
 *
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetContainerBehavior.Builder.class)
public final class AssetContainerBehavior {

    /**
     * Boxed so each flag can be true, false or unset. An unset flag is null and is left out of
     * serialized JSON.
     */
    private final Boolean allowHardDelete;
    private final Boolean allowVersioning;
    private final ConflictDetectionType conflictDetectionType;

    @JsonProperty("allowHardDelete")
    public Boolean getAllowHardDelete() {
        return allowHardDelete;
    }

    @JsonProperty("allowVersioning")
    public Boolean getAllowVersioning() {
        return allowVersioning;
    }

    @JsonIgnore
    public ConflictDetectionType getConflictDetectionType() {
        return conflictDetectionType;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {
        private Boolean allowHardDelete;
        private Boolean allowVersioning;
        /**
         * Starts at NONE, so a Builder that never calls conflictDetectionType, including one
         * Jackson creates, yields NONE rather than null.
         */
        private ConflictDetectionType conflictDetectionType = ConflictDetectionType.NONE;

        public Builder() {
        }

        /**
         * Copies all three settings from an existing behavior, so a caller can change one and
         * build a new instance. A null argument throws NullPointerException.
         */
        public Builder(final AssetContainerBehavior behavior)
        {
            this.allowHardDelete = behavior.allowHardDelete;
            this.allowVersioning = behavior.allowVersioning;
            this.conflictDetectionType = behavior.conflictDetectionType;
        }

        @JsonProperty
        public Builder allowHardDelete(final Boolean allowHardDelete)
        {
            this.allowHardDelete = allowHardDelete;
            return this;
        }

        @JsonProperty
        public Builder allowVersioning(final Boolean allowVersioning)
        {
            this.allowVersioning = allowVersioning;
            return this;
        }

        /**
         * Ignored by Jackson, so only Java callers can choose a conflict detection type.
         */
        @JsonIgnore
        public Builder conflictDetectionType(final ConflictDetectionType conflictDetectionType) {
            this.conflictDetectionType = conflictDetectionType;
            return this;
        }

        public AssetContainerBehavior build()
        {
            return new AssetContainerBehavior(this);
        }
    }

    /**
     * Private; each built instance takes the Builder's values as they stand at build time.
     */
    private AssetContainerBehavior(final Builder builder) {
        this.allowHardDelete = builder.allowHardDelete;
        this.allowVersioning = builder.allowVersioning;
        this.conflictDetectionType = builder.conflictDetectionType;
    }

    /**
     * Needs the same runtime class and equal values in all three fields. A null flag equals only
     * another null flag, so unset and false differ.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (this.getClass() != other.getClass()) {
            return false;
        }
        final AssetContainerBehavior otherBehavior = (AssetContainerBehavior) other;
        return Objects.equal(this.allowHardDelete, otherBehavior.allowHardDelete) &&
                Objects.equal(this.allowVersioning, otherBehavior.allowVersioning) &&
                Objects.equal(this.conflictDetectionType, otherBehavior.conflictDetectionType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.allowHardDelete,
                this.allowVersioning,
                this.conflictDetectionType);
    }

    /**
     * Prints all three fields by name, nulls included.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("allowHardDelete", this.allowHardDelete)
                .add("allowVersioning", this.allowVersioning)
                .add("conflictDetectionType", this.conflictDetectionType)
                .toString();
    }
}
