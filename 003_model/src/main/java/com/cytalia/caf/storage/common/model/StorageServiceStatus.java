/*
 * Health-check status codes, each constant holding a fixed integer. fromValue turns an integer
 * back into a constant, while JSON carries the constant's name rather than the number.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Identifies the status values for the storage service health check.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum StorageServiceStatus {
    UNKNOWN(0),
    HEALTHY(1),
    RESOURCES_LOW(2),
    APP_SERVICE_UNAVAILABLE(3),
    ADMIN_REPOSITORY_UNAVAILABLE(4),
    DATA_REPOSITORY_UNAVAILABLE(5),
    METADATA_REPOSITORY_UNAVAILABLE(6),
    IDENTITY_SERVICE_UNAVAILABLE(7);

    private int value;

    StorageServiceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 1 to 7 onto their constants; 0, negative and any unlisted number fall to UNKNOWN and
     * never throw, so fromValue(3) gives APP_SERVICE_UNAVAILABLE and fromValue(42) gives UNKNOWN.
     */
    public static StorageServiceStatus fromValue (int value) {
        switch(value) {
            case 1:
                return HEALTHY;
            case 2:
                return RESOURCES_LOW;
            case 3:
                return APP_SERVICE_UNAVAILABLE;
            case 4:
                return ADMIN_REPOSITORY_UNAVAILABLE;
            case 5:
                return DATA_REPOSITORY_UNAVAILABLE;
            case 6:
                return METADATA_REPOSITORY_UNAVAILABLE;
            case 7:
                return IDENTITY_SERVICE_UNAVAILABLE;
            default:
				return UNKNOWN;
        }
    }
}
