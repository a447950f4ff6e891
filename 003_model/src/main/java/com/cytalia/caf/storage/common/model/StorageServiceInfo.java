/*
 * Immutable health-check reply carrying a version string and a StorageServiceStatus. Jackson reads
 * it through Builder, matching the JSON keys "version" and "status" to the builder methods of the
 * same name and then calling build. Unknown keys are skipped and null fields are left out of the
 * output.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Provides information about the storage service.
 * <p>
 * Includes version information and status
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = StorageServiceInfo.Builder.class)
public final class StorageServiceInfo
{
    //region Fields
    private final String version;
    private final StorageServiceStatus status;
    //endregion


    //region Properties
    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    @JsonProperty("status")
    public StorageServiceStatus getStatus() {
        return this.status;
    }
    //endregion


    //region Constructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        private String version;
        /**
         * Stays null unless status is called, so a reply built without a status serializes with no
         * "status" key.
         */
        private StorageServiceStatus status;

        @JsonProperty
        public Builder version(final String value) {
            this.version = value;
            return this;
        }

        @JsonProperty
        public Builder status(final StorageServiceStatus value) {
            this.status = value;
            return this;
        }

        public StorageServiceInfo build() {
            return new StorageServiceInfo(this);
        }
    }

    /**
     * Copies the builder's values once, so later builder calls don't change an instance already
     * built.
     */
    private StorageServiceInfo(final Builder builder)
    {
        this.version = builder.version;
        this.status =  builder.status;
    }
    //endregion
}
