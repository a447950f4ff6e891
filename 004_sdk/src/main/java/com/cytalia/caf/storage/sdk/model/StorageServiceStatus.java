/*
 * Lists the health states the storage service can report, each with a fixed number, written to
 * JSON by name.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum StorageServiceStatus
{
    UNKNOWN(0),
    HEALTHY(1),
    RESOURCES_LOW(2),
    APP_SERVICE_UNAVAILABLE(3),
    ADMIN_REPOSITORY_UNAVAILABLE(4),
    DATA_REPOSITORY_UNAVAILABLE(5),
    METADATA_REPOSITORY_UNAVAILABLE(6),
    IDENTITY_SERVICE_UNAVAILABLE(7);

    private int value;

    StorageServiceStatus(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 1 to 7 to their constants; 0, negative numbers and any number above 7 all give UNKNOWN
     * rather than an error, so a state added later in the numbering reads as UNKNOWN.
     */
    public static StorageServiceStatus fromValue(final int value) {
        switch (value) {
            case 1: return HEALTHY;
            case 2: return RESOURCES_LOW;
            case 3: return APP_SERVICE_UNAVAILABLE;
            case 4: return ADMIN_REPOSITORY_UNAVAILABLE;
            case 5: return DATA_REPOSITORY_UNAVAILABLE;
            case 6: return METADATA_REPOSITORY_UNAVAILABLE;
            case 7: return IDENTITY_SERVICE_UNAVAILABLE;
            default: return UNKNOWN;
        }
    }
}
