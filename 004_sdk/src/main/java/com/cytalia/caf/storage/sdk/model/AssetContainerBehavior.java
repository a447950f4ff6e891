/*
 * Holds two optional on/off settings for a container as an immutable value that is serialized to
 * JSON and read back through the nested Builder. Jackson reads the Builder's annotated setters and
 * then calls build(). Either flag may be null, and a null flag is left out of the JSON. equals,
 * hashCode and toString all use both flags, so two instances compare equal exactly when both flags
 * match, null included.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/* Container behaviour flags
*/
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetContainerBehavior.Builder.class)
public final class AssetContainerBehavior
{
    /**
     * Returns null when the Builder never set this flag, and the key is then omitted from the
     * JSON.
     */
    @JsonProperty("allowHardDelete")
    public Boolean getAllowHardDelete() {return this.allowHardDelete;}
    private final Boolean allowHardDelete;

    @JsonProperty("allowVersioning")
    public Boolean getAllowVersioning() {return allowVersioning;}
    private final Boolean allowVersioning;

    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }

        // Requires the exact same runtime class, so an object of any other type is never equal
        // even if it has the same fields.
        if (this.getClass() != other.getClass()) {
            return false;
        }

        final AssetContainerBehavior otherBehavior = (AssetContainerBehavior) other;

        // Objects.equal treats two nulls as equal, so two instances with both flags unset are
        // equal.
        return Objects.equal(this.allowHardDelete, otherBehavior.allowHardDelete)
                && Objects.equal(this.allowVersioning, otherBehavior.allowVersioning);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                this.allowHardDelete,
                this.allowVersioning);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("allowHardDelete", this.allowHardDelete)
                .add("allowVersioning", this.allowVersioning)
                .toString();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        private Boolean allowHardDelete;
        private Boolean allowVersioning;

        public Builder(){ }

        /**
         * Starts from an existing instance so a copy can be built with one flag changed; passing
         * null throws when the fields are read.
         */
        public Builder(AssetContainerBehavior assetContainerBehavior)
        {
            this.allowHardDelete = assetContainerBehavior.allowHardDelete;
            this.allowVersioning = assetContainerBehavior.allowVersioning;
        }

        /**
         * Takes a primitive boolean, so once a flag is set through this method it cannot be put
         * back to null; only a flag never set stays null.
         */
        @JsonProperty
        public Builder allowHardDelete(boolean allowHardDelete)
        {
            this.allowHardDelete = allowHardDelete;
            return this;
        }

        @JsonProperty
        public Builder allowVersioning(boolean allowVersioning)
        {
            this.allowVersioning = allowVersioning;
            return this;
        }


        public AssetContainerBehavior build()
        {
            return new AssetContainerBehavior(this);
        }
    }

    /**
     * Private, so build() is the only way to create an instance, and nothing is checked here.
     */
    private AssetContainerBehavior(Builder builder)
    {
        this.allowHardDelete = builder.allowHardDelete;
        this.allowVersioning = builder.allowVersioning;
    }
}
