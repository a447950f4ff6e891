/*
 * Immutable snapshot of one transfer session's identity, revision, state, status, timing and
 * progress counters, created only through the nested Builder, which Jackson also uses to read
 * JSON. A Builder starts either fresh, with zero counters and UNKNOWN state and status, or as a
 * copy of an existing instance. Its setters chain, setUpdateSession merges a partial
 * SessionProgressMetadata into it, and build checks four required members before calling the
 * private constructor. JSON output goes through the annotated getters with null values left out,
 * so an UNKNOWN status is dropped on output and comes back from the Builder default on input.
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
import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.cytalia.caf.storage.common.loggers.IStorageLogger;
import com.cytalia.caf.storage.common.loggers.LogManager;
import com.cytalia.caf.storage.common.model.annotations.RevIdAnnotation;
import com.cytalia.caf.storage.common.model.serializers.RevIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.RevIdSerializer;
import com.cytalia.caf.storage.common.model.serializers.StorageDeviceIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.StorageDeviceIdSerializer;
import com.cytalia.caf.storage.common.util.JsonDateDeserializer;
import com.cytalia.caf.storage.common.util.JsonDateSerializer;
import com.cytalia.caf.storage.common.util.MessageCodeManager;

import java.util.Date;
import java.util.Map;

/**
 * Holds metadata about a transfer session: its ID (<code>getSessionId</code>), revision ID,
 * state, status and progress information.
 * Instances of this class are built through {@link Builder}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = SessionMetadata.Builder.class)
public final class SessionMetadata {

    /**
     * Required: build rejects a builder whose sessionId is still null, so every built instance has
     * one.
     */
    private final Id sessionId;
    /**
     * Never null in a built instance; UNKNOWN is the builder default and is kept out of JSON
     * output by serializeValueForSessionStatus.
     */
    private final SessionStatus sessionStatus;
    private final SessionState sessionState;
    /**
     * Start and end times are handed out only as fresh Date copies by their getters, so a caller
     * cannot change the stored instant through a returned Date.
     */
    private final Date startTime;
    private final Date endTime;
    /**
     * Required like sessionId; build fails with the RevId argument when it is null.
     */
    private final RevId revId;
    private final StorageDeviceId storageDeviceId;
    /**
     * The progress counters start at 0 in a fresh builder but can be set to null through their
     * builder setters, in which case JSON output omits them.
     */
    private final Long bytesCompleted;
    private final Long bytesPlanned;
    private final Long objectsCompleted;
    private final Long objectsPlanned;
    private final Double dataTxRate;
    private final String statusCode;
    private final Long bytesProtectedDataSize;
    /**
     * Stored and returned as the same map object the builder received; no copy is made here.
     */
    private final Map<String, String> statusParameters;

    /**
     * @return session ID
     */
    @JsonProperty
    public Id getSessionId() {
        return this.sessionId;
    }

    /**
     * @return the session status
     */
    public SessionStatus getSessionStatus() {
        // Returns the raw value, including UNKNOWN; JSON output takes sessionStatus from
        // serializeValueForSessionStatus instead.
        return this.sessionStatus;
    }

    /**
     * Value Jackson serializes as the sessionStatus property; null when the status is unknown.
     *
     * @return sessionStatus serialized
     */
    @JsonProperty("sessionStatus")
    public SessionStatus serializeValueForSessionStatus() {
        // compareTo on an enum compares declaration order, so it is zero only for UNKNOWN itself.
        // Returning null then lets the class-level NON_NULL rule drop the key: a session built
        // with the default status writes no sessionStatus, and reading that JSON back yields
        // UNKNOWN again from the builder default.
        if (null != sessionStatus && SessionStatus.UNKNOWN.compareTo(sessionStatus) != 0) {
            return sessionStatus;
        } else {
            return null;
        }
    }

    /**
     * @return the session state
     */
    @JsonProperty
    public SessionState getSessionState() {
        return this.sessionState;
    }

    /**
     * @return start time
     */
    @JsonProperty
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public Date getStartTime() {
        // A new Date per call keeps the stored field out of callers' reach; null is passed through
        // so NON_NULL leaves the property out.
        if (startTime == null)
            return null;
        else
            return new Date(startTime.getTime());
    }

    /**
     * @return end time
     */
    @JsonProperty
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonSerialize(using = JsonDateSerializer.class)
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public Date getEndTime() {
        // Same copy-on-read and null handling as getStartTime.
        if (endTime == null)
            return null;
        else
            return new Date(endTime.getTime());
    }

    /**
     * @return revision ID
     */
    @JsonProperty
    @RevIdAnnotation
    @JsonSerialize(using = RevIdSerializer.class)
    @JsonDeserialize(using = RevIdDeserializer.class)
    public RevId getRevId() {
        return this.revId;
    }

    /**
     *
     * @return StorageDeviceId
     */
    @JsonProperty
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonSerialize(using = StorageDeviceIdSerializer.class)
    @JsonDeserialize(using = StorageDeviceIdDeserializer.class)
    public StorageDeviceId getStorageDeviceId(){
        return this.storageDeviceId;
    }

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
     * @return status parameters
     */
    @JsonProperty("statusParameters")
    public Map<String, String> getStatusParameters() {
        return statusParameters;
    }

    /**
     * @return byte protected data size
     */
    @JsonProperty("bytesProtectedDataSize")
    public Long getbytesProtectedDataSize() {
        return bytesProtectedDataSize;
    }

    /**
     * Prints the raw sessionStatus, so UNKNOWN shows up here even though JSON output omits it.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("sessionId", sessionId)
                .add("sessionStatus", sessionStatus)
                .add("storageDeviceId", storageDeviceId)
                .add("sessionState", sessionState)
                .add("startTime", startTime)
                .add("endTime", endTime)
                .add("revId", revId)
                .add("bytesCompleted", bytesCompleted)
                .add("bytesPlanned", bytesPlanned)
                .add("objectsCompleted", objectsCompleted)
                .add("objectsPlanned", objectsPlanned)
                .add("dataTxRate", dataTxRate)
                .add("statusCode", statusCode)
                .add("bytesprotectedDataSize", bytesProtectedDataSize)
                .add("statusParameters",statusParameters)
                .toString();
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }

        // Demands the exact same runtime class; since the class is final, this rejects anything
        // that is not a SessionMetadata.
        if (getClass() != other.getClass()) {
            return false;
        }

        final SessionMetadata otherSessionMetadata = (SessionMetadata) other;
        // Guava Objects.equal treats two nulls as equal, so two instances whose statusParameters
        // are both null still match. All fifteen fields must agree, and dates compare by their
        // millisecond value.
        return Objects.equal(sessionId, otherSessionMetadata.sessionId)
                && Objects.equal(sessionStatus, otherSessionMetadata.sessionStatus)
                && Objects.equal(sessionState, otherSessionMetadata.sessionState)
                && Objects.equal(startTime, otherSessionMetadata.startTime)
                && Objects.equal(endTime, otherSessionMetadata.endTime)
                && Objects.equal(revId, otherSessionMetadata.revId)
                && Objects.equal(storageDeviceId, otherSessionMetadata.storageDeviceId)
                && Objects.equal(bytesCompleted, otherSessionMetadata.bytesCompleted)
                && Objects.equal(bytesPlanned, otherSessionMetadata.bytesPlanned)
                && Objects.equal(objectsCompleted, otherSessionMetadata.objectsCompleted)
                && Objects.equal(objectsPlanned, otherSessionMetadata.objectsPlanned)
                && Objects.equal(dataTxRate, otherSessionMetadata.dataTxRate)
                && Objects.equal(statusCode, otherSessionMetadata.statusCode)
                && Objects.equal(bytesProtectedDataSize, otherSessionMetadata.bytesProtectedDataSize)
                && Objects.equal(statusParameters, otherSessionMetadata.statusParameters);
    }

    @Override
    public int hashCode() {
        // Hashes over the fields that equals compares, so instances that are equal always produce
        // the same hash.
        return Objects.hashCode(sessionId,
                revId, sessionStatus, sessionState,
                startTime, endTime, revId, storageDeviceId,
                bytesCompleted, bytesPlanned, objectsCompleted, objectsPlanned,
                dataTxRate, statusCode, bytesProtectedDataSize, statusParameters);
    }


    /**
     * Called only from Builder.build after the required members have been checked; values are
     * taken as they stand in the builder.
     */
    private SessionMetadata(final Builder builder) {
        sessionId = builder.sessionId;
        sessionStatus = builder.sessionStatus;
        sessionState = builder.sessionState;
        startTime = builder.startTime;
        endTime = builder.endTime;
        revId = builder.revId;
        storageDeviceId = builder.storageDeviceId;
        bytesCompleted = builder.bytesCompleted;
        bytesPlanned = builder.bytesPlanned;
        objectsCompleted = builder.objectsCompleted;
        objectsPlanned = builder.objectsPlanned;
        dataTxRate = builder.dataTxRate;
        statusCode = builder.statusCode;
        bytesProtectedDataSize = builder.bytesProtectedDataSize;
        statusParameters = builder.statusParameters;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {

        private Id sessionId;
        /**
         * Status and state start as UNKNOWN, so build's non-null checks on them fail only if a
         * caller or the JSON explicitly sets them to null.
         */
        private SessionStatus sessionStatus = SessionStatus.UNKNOWN;
        private SessionState sessionState = SessionState.UNKNOWN;
        private Date startTime;
        private Date endTime;
        private RevId revId;
        private StorageDeviceId storageDeviceId;
        private Long bytesCompleted;
        private Long bytesPlanned;
        private Long objectsCompleted;
        private Long objectsPlanned;
        private Long bytesProtectedDataSize;
        private Double dataTxRate;
        private String statusCode;
        private Map<String, String> statusParameters;

        /**
         * Zero counters and rate describe a session with no progress yet; sessionId and revId stay
         * null and must be set before build.
         */
        public Builder() {
            bytesCompleted = 0L;
            bytesPlanned = 0L;
            objectsCompleted = 0L;
            objectsPlanned = 0L;
            bytesProtectedDataSize = 0L;
            dataTxRate = 0D;
            statusCode = null;
            statusParameters = null ;
        }

        /**
         * Copies every field of an existing instance, UNKNOWN status included, so a caller can
         * change a few values and build a new instance. The Date and map objects are taken over by
         * reference.
         */
        public Builder(final SessionMetadata session) {
            sessionId = session.sessionId;
            sessionStatus = session.sessionStatus;
            sessionState = session.sessionState;
            startTime = session.startTime;
            endTime = session.endTime;
            revId = session.revId;
            storageDeviceId = session.storageDeviceId;
            bytesCompleted = session.bytesCompleted;
            bytesPlanned = session.bytesPlanned;
            objectsCompleted = session.objectsCompleted;
            objectsPlanned = session.objectsPlanned;
            dataTxRate = session.dataTxRate;
            statusCode = session.statusCode;
            bytesProtectedDataSize = session.bytesProtectedDataSize;
            statusParameters = session.statusParameters;
        }

        /**
         * @param sessionId session ID
         * @return this builder
         */
        @JsonProperty
        public Builder sessionId(final Id sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * @param sessionStatus session status
         * @return this builder
         */
        @JsonProperty
        public Builder sessionStatus(final SessionStatus sessionStatus) {
            this.sessionStatus = sessionStatus;
            return this;
        }

        /**
         * @param sessionState session state
         * @return this builder
         */
        @JsonProperty
        public Builder sessionState(final SessionState sessionState) {
            this.sessionState = sessionState;
            return this;
        }

        /**
         * @param startTime start time
         * @return this builder
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        @JsonProperty
        public Builder startTime(final Date startTime) {
            // A null argument is ignored rather than clearing the field, e.g. new
            // Builder(session).startTime(null) keeps the session's start time. A non-null date is
            // copied, so later edits to the caller's Date do not reach the builder.
            if (startTime != null) this.startTime = new Date(startTime.getTime());
            return this;
        }

        /**
         * @param endTime end time
         * @return this builder
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        @JsonProperty
        public Builder endTime(final Date endTime) {
            // Same null-ignoring, copying rule as startTime.
            if (endTime != null) this.endTime = new Date(endTime.getTime());
            return this;
        }

        /**
         * @param revId revision ID
         * @return this builder
         */
        @JsonProperty
        @RevIdAnnotation
        @JsonSerialize(using = RevIdSerializer.class)
        @JsonDeserialize(using = RevIdDeserializer.class)
        public Builder revId(final RevId revId) {
            this.revId = revId;
            return this;
        }

        /**
         * @param storageDeviceId StorageDeviceId
         * @return this builder
         */
        @JsonProperty
        @JsonSerialize(using = StorageDeviceIdSerializer.class)
        @JsonDeserialize(using = StorageDeviceIdDeserializer.class)
        public Builder storageDeviceId(final StorageDeviceId storageDeviceId){
            this.storageDeviceId = storageDeviceId;
            return this;
        }

        /**
         * @param bytesCompleted bytes completed
         * @return this builder
         */
        @JsonProperty
        public Builder bytesCompleted(final Long bytesCompleted) {
            // Unlike the date setters, this one stores null, replacing the 0 default.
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
         * @param bytesProtectedDataSize byte protected data size
         * @return this builder
         */
        @JsonProperty
        public Builder bytesProtectedDataSize(final Long bytesProtectedDataSize) {
            this.bytesProtectedDataSize = bytesProtectedDataSize;
            return this;
        }

        /**
         * Sets any properties that have non-null values.
         * @param sessionProgressMetadata Session update Parameters
         * @return this builder
         */
        @JsonIgnore
        public Builder setUpdateSession(final SessionProgressMetadata sessionProgressMetadata) {
            // Merges a partial update: each progress field is taken only when it is non-null, so
            // null means leave as is. Example: a builder at bytesCompleted 0 and bytesPlanned
            // 1000, given progress with bytesCompleted 500 and all else null, ends at 500 and
            // 1000. Identity, revision, state, status, times and device are never touched. The
            // argument must not be null because its getters are called without a check, and
            // @JsonIgnore keeps Jackson from treating this method as a property.
            if (sessionProgressMetadata.getBytesCompleted() != null)
                this.bytesCompleted = sessionProgressMetadata.getBytesCompleted();

            if (sessionProgressMetadata.getBytesPlanned() != null)
                this.bytesPlanned = sessionProgressMetadata.getBytesPlanned();

            if (sessionProgressMetadata.getObjectsCompleted() != null)
                this.objectsCompleted = sessionProgressMetadata.getObjectsCompleted();

            if (sessionProgressMetadata.getObjectsPlanned() != null)
                this.objectsPlanned = sessionProgressMetadata.getObjectsPlanned();

            if (sessionProgressMetadata.getDataTxRate() != null)
                this.dataTxRate = sessionProgressMetadata.getDataTxRate();

            // A non-null status code replaces the current one; this method cannot clear it back to
            // null.
            if (sessionProgressMetadata.getStatusCode() != null)
                this.statusCode = sessionProgressMetadata.getStatusCode();

            if (sessionProgressMetadata.getBytesProtectedDataSize() != null)
                this.bytesProtectedDataSize = sessionProgressMetadata.getBytesProtectedDataSize();

            // The map from the progress object is stored by reference and replaces any existing
            // parameters as a whole rather than merging entries.
            if (sessionProgressMetadata.getStatusParameters() != null)
                this.statusParameters = sessionProgressMetadata.getStatusParameters();

            return this;
        }
        /**
         * @param statusCode statusCode
         * @return this builder
         */
        @JsonProperty
        public Builder statusCode(final String statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * @param statusParameters statusParameters
         * @return this builder
         */
        @JsonProperty
        public Builder statusParameters(final Map<String, String> statusParameters) {
            this.statusParameters = statusParameters;
            return this;
        }

        public SessionMetadata build() {
            // The four required checks run in this order and stop at the first failure, so a
            // builder missing both sessionId and revId reports only SessionId. Each check logs the
            // SessionMetadataNullInRequiredMember message with the member name, then throws
            // CoreException carrying the same code and name.
            if(null == this.sessionId){
                IStorageLogger logger = LogManager.getLogger(SessionMetadata.class);
                logger.error(
                        MessageCodeManager.getString(CoreMessageCode.SessionMetadataNullInRequiredMember), new Object[]{"SessionId"});
                throw new CoreException(CoreMessageCode.SessionMetadataNullInRequiredMember, new String[]{"SessionId"});
            }

            if(null == this.revId) {
                IStorageLogger logger = LogManager.getLogger(SessionMetadata.class);
                logger.error(
                        MessageCodeManager.getString(CoreMessageCode.SessionMetadataNullInRequiredMember), new Object[]{"RevId"});
                throw new CoreException(CoreMessageCode.SessionMetadataNullInRequiredMember, new String[]{"RevId"});
            }

            // Can be null only if sessionState was explicitly set to null, because the builder
            // starts it at UNKNOWN.
            if(null == this.sessionState){
                IStorageLogger logger = LogManager.getLogger(SessionMetadata.class);
                logger.error(
                        MessageCodeManager.getString(CoreMessageCode.SessionMetadataNullInRequiredMember), new Object[]{"SessionState"});
                throw new CoreException(CoreMessageCode.SessionMetadataNullInRequiredMember, new String[]{"SessionState"});
            }

            // Same reasoning as sessionState: null only after an explicit null assignment.
            if(null == this.sessionStatus){
                IStorageLogger logger = LogManager.getLogger(SessionMetadata.class);
                logger.error(
                        MessageCodeManager.getString(CoreMessageCode.SessionMetadataNullInRequiredMember), new Object[]{"SessionStatus"});
                throw new CoreException(CoreMessageCode.SessionMetadataNullInRequiredMember, new String[]{"SessionStatus"});
            }
            // Reached only with all four required members set; counters, dates, device, status
            // code and parameters may still be null.
            return new SessionMetadata(this);
        }
    }

}
