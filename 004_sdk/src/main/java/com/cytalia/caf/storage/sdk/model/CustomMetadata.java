/*
 * Wraps one JSON text of free-form metadata for an asset or blob. Writing the customMetadata
 * property goes through JsonCustomMetadataSerializer on the getter, and reading it goes through
 * JsonCustomMetadataDeserializer on the builder setter, which Jackson uses to build the object.
 * Equality and hashing use the text alone, and Builder(CustomMetadata) copies it so a changed copy
 * can be made.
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
import com.cytalia.caf.storage.sdk.serializers.JsonCustomMetadataDeserializer;
import com.cytalia.caf.storage.sdk.serializers.JsonCustomMetadataSerializer;

/**
 * Metadata associated with a particular asset or blob in the form of a JSON string.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = CustomMetadata.Builder.class)
public final class CustomMetadata
{
    private final String customMetadata;

    /**
     * Both converter classes are named on the getter; only the serializer takes effect when
     * writing, while reading uses the annotations on the builder setter.
     */
    @JsonSerialize(using = JsonCustomMetadataSerializer.class)
    @JsonDeserialize(using = JsonCustomMetadataDeserializer.class)
    @JsonProperty("customMetadata")
    public String getCustomMetadata() {
        return customMetadata;
    }

    /**
     * Two instances match when their texts are equal as strings, including both being null; JSON
     * that is equal but formatted differently does not match.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        final CustomMetadata otherMetadata = (CustomMetadata)other;
        return Objects.equal(this.customMetadata, otherMetadata.customMetadata);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(customMetadata);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("customMetadata", customMetadata)
                .toString();
    }

    /**
     * Builds instances of type {@link CustomMetadata CustomMetadata}.
     */

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        private String customMetadata;

        public Builder() {
            // declare no-args constructor
        }

        /**
         * Reads the field directly; a null metadata argument throws NullPointerException.
         */
        public Builder(final CustomMetadata metadata) {
            customMetadata = metadata.customMetadata;
        }

        /**
         * Jackson calls this setter when reading the "customMetadata" property, passing its value
         * through JsonCustomMetadataDeserializer before it reaches the builder.
         */
        @JsonProperty
        @JsonSerialize(using = JsonCustomMetadataSerializer.class)
        @JsonDeserialize(using = JsonCustomMetadataDeserializer.class)
        public Builder customMetadata(final String customMetadata) {
            this.customMetadata = customMetadata;
            return this;
        }

        public CustomMetadata build() {
            return new CustomMetadata(this);
        }
    }

    private CustomMetadata(final Builder builder) {
        this.customMetadata = builder.customMetadata;
    }
}
