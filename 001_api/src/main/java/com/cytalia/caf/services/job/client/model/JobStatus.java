package com.cytalia.caf.services.job.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The status of a job, as the job service writes it: a job is Active when made or resumed,
 * Paused when paused and Cancelled when cancelled.
 */
public enum JobStatus {
    ACTIVE("Active"),
    PAUSED("Paused"),
    CANCELLED("Cancelled");

    private final String value;

    JobStatus(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    @JsonCreator
    public static JobStatus fromValue(String value) {
        for (JobStatus status : values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Unexpected job status '" + value + "'");
    }
}
