/*
 * Immutable carrier for a partial progress update to a session: byte and object counters, transfer
 * rate, protected data size, status code and status parameters, each of which may be left null.
 * Unlike SessionMetadata's builder, this Builder starts every field at null and build performs no
 * checks, so null consistently means not supplied. SessionMetadata.Builder.setUpdateSession reads
 * these getters and copies only the non-null values. Jackson builds instances through the Builder,
 * and NON_NULL keeps unset fields out of written JSON.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;

import java.util.Map;

/**
 * Holds metadata about a transfer session for session-update operations. Instances of this class are immutable.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = SessionProgressMetadata.Builder.class)
public final class SessionProgressMetadata {

    /**
     * Every field may be null; a null value tells setUpdateSession to leave the matching
     * SessionMetadata field unchanged.
     */
    private final Long bytesCompleted;
    private final Long bytesPlanned;
    private final Long objectsCompleted;
    private final Long objectsPlanned;
    private final Long bytesProtectedDataSize;
    private final Double dataTxRate;
    private final String statusCode;
    /**
     * Held by reference from the builder; setUpdateSession passes this same map object on to
     * SessionMetadata.
     */
    private final Map<String,String> statusParameters;

    /**
     * @return bytes completed
     */
    @JsonProperty("bytesCompleted")
    public Long getBytesCompleted() {
        return bytesCompleted;
    }

    /**
     * @return bytes planned
     */
    @JsonProperty("bytesPlanned")
    public Long getBytesPlanned() {
        return bytesPlanned;
    }

    /**
     * @return objects completed
     */
    @JsonProperty("objectsCompleted")
    public Long getObjectsCompleted() {
        return objectsCompleted;
    }

    /**
     * @return objects planned
     */
    @JsonProperty("objectsPlanned")
    public Long getObjectsPlanned() {
        return objectsPlanned;
    }

    /**
     * @return data transfer rate
     */
    @JsonProperty("dataTxRate")
    public Double getDataTxRate() {
        return dataTxRate;
    }

    /**
     * @return status code
     */
    @JsonProperty("statusCode")
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * @return statusParameters
     */
    @JsonProperty("statusParameters")
    public Map<String,String> getStatusParameters() {
        return statusParameters;
    }

    /**
     * @return bytes protected data size
     */
    @JsonProperty("bytesProtectedDataSize")
    public Long getBytesProtectedDataSize() {
        return bytesProtectedDataSize;
    }

    /**
     * MoreObjects.toStringHelper prints null fields too, unlike JSON output, so logs show which
     * values an update leaves out.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("bytesCompleted", bytesCompleted)
                .add("bytesPlanned", bytesPlanned)
                .add("objectsCompleted", objectsCompleted)
                .add("objectsPlanned", objectsPlanned)
                .add("dataTxRate", dataTxRate)
                .add("byteProtectedDataSize",bytesProtectedDataSize)
                .add("statusCode", statusCode)
                .add("statusParameters",statusParameters)
                .toString();
    }


    /**
     * Nothing is validated, so an update with no fields set is allowed and merges as a no-op.
     */
    private SessionProgressMetadata(final Builder builder) {
        bytesCompleted = builder.bytesCompleted;
        bytesPlanned = builder.bytesPlanned;
        objectsCompleted = builder.objectsCompleted;
        objectsPlanned = builder.objectsPlanned;
        dataTxRate = builder.dataTxRate;
        bytesProtectedDataSize = builder.bytesProtectedDataSize;
        statusCode = builder.statusCode;
        statusParameters = builder.statusParameters;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {

        private Long bytesCompleted;
        private Long bytesPlanned;
        private Long objectsCompleted;
        private Long objectsPlanned;
        private Long bytesProtectedDataSize;
        private Double dataTxRate;
        private String statusCode;
        private Map<String,String> statusParameters;

        /**
         * Explicit nulls mark every field as not supplied, so a JSON body holding only
         * bytesCompleted yields an update that changes only bytesCompleted.
         */
        public Builder() {
            bytesCompleted = null;
            bytesPlanned = null;
            objectsCompleted = null;
            objectsPlanned = null;
            bytesProtectedDataSize = null;
            dataTxRate = null;
            statusCode = null;
            statusParameters = null;
        }

        /**
         * Copies another update so a caller can adjust some fields and build a new one; the status
         * parameters map is shared, not copied.
         */
        public Builder(final SessionProgressMetadata session) {
            bytesCompleted = session.bytesCompleted;
            bytesPlanned = session.bytesPlanned;
            objectsCompleted = session.objectsCompleted;
            objectsPlanned = session.objectsPlanned;
            bytesProtectedDataSize = session.bytesProtectedDataSize;
            dataTxRate = session.dataTxRate;
            statusCode = session.statusCode;
            statusParameters = session.statusParameters;
        }

        /**
         * @param bytesCompleted bytes completed
         * @return this builder
         */
        @JsonProperty
        public Builder bytesCompleted(final Long bytesCompleted) {
            // Passing null withdraws the value, so a later merge ignores this field.
            this.bytesCompleted = bytesCompleted;
            return this;
        }

        /**
         * @param bytesPlanned bytes planned
         * @return this builder
         */
        @JsonProperty
        public Builder bytesPlanned(final Long bytesPlanned) {
            this.bytesPlanned = bytesPlanned;
            return this;
        }

        /**
         * @param objectsCompleted objects completed
         * @return this builder
         */
        @JsonProperty
        public Builder objectsCompleted(final Long objectsCompleted) {
            this.objectsCompleted = objectsCompleted;
            return this;
        }

        /**
         * @param objectsPlanned objects planned
         * @return this builder
         */
        @JsonProperty
        public Builder objectsPlanned(final Long objectsPlanned) {
            this.objectsPlanned = objectsPlanned;
            return this;
        }

        /**
         * @param dataTxRate data tx rate
         * @return this builder
         */
        @JsonProperty
        public Builder dataTxRate(final Double dataTxRate) {
            this.dataTxRate = dataTxRate;
            return this;
        }



        /**
         * @param statusCode status code
         * @return this builder
         */
        @JsonProperty
        public Builder statusCode(final String statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * @param statusParameters status parameters
         * @return this builder
         */
        @JsonProperty
        public Builder statusParameters(final Map<String,String> statusParameters) {
            this.statusParameters = statusParameters;
            return this;
        }

        /**
         * @param bytesProtectedDataSize bytes protected data size
         * @return this builder
         */
        @JsonProperty
        public Builder bytesProtectedDataSize(final Long bytesProtectedDataSize) {
            this.bytesProtectedDataSize = bytesProtectedDataSize;
            return this;
        }

        /**
         * Each call returns a new instance holding the builder's current values, so one builder
         * can produce several updates.
         */
        public SessionProgressMetadata build() {
            return new SessionProgressMetadata(this);
        }

    }

}
