/*
 * Carries the storage service's version text and health status, read from JSON through the nested
 * Builder and written through the named getters. Unknown JSON properties are skipped on reading,
 * and null fields are left out on writing. No equals is defined, so two instances compare by
 * identity.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = StorageServiceInfo.Builder.class)
public final class StorageServiceInfo
{
    private final String version;
    private final StorageServiceStatus status;

    /**
     * The getter names the "version" property explicitly, and the builder setter "version" reads
     * the same name back.
     */
    @JsonProperty("version")
    public String getVersion() {
        return this.version;
    }
    @JsonProperty("status")
    public StorageServiceStatus getStatus() {
        return this.status;
    }

    /**
     * Builds instances of type {@link StorageServiceInfo StorageServiceInfo}.
     */

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        private String version;
        private StorageServiceStatus status;

        /**
         * Both setters return the builder for chaining; a field never set stays null and is left
         * out when the result is written.
         */
        @JsonProperty
        public Builder version(String version) {
            this.version = version;
            return this;
        }

        @JsonProperty
        public Builder status(StorageServiceStatus status) {
            this.status = status;
            return this;
        }

        public StorageServiceInfo build() {
            return new StorageServiceInfo(this);
        }
    }

    private StorageServiceInfo(final Builder builder) {
        this.version = builder.version;
        this.status = builder.status;
    }

}
