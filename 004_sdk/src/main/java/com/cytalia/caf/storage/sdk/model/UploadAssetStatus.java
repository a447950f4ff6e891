/*
 * Lists the lifecycle states of an asset upload, each with a fixed number, written to JSON by
 * name.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum UploadAssetStatus
{
    UNKNOWN(0),
    ACTIVE(1),
    COMMITPENDING(2),
    COMMITTED(3),
    CANCELLING(4),
    CANCELLED(5),
    DELETEPENDING(6),
    DELETED(7);

    private int value;

    UploadAssetStatus(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 1 to 7 to their constants; any other number, 0 included, gives UNKNOWN rather than
     * throwing.
     */
    public static UploadAssetStatus fromValue(final int value) {
        switch (value) {
            case 1: return ACTIVE;
            case 2: return COMMITPENDING;
            case 3: return COMMITTED;
            case 4: return CANCELLING;
            case 5: return CANCELLED;
            case 6: return DELETEPENDING;
            case 7: return DELETED;
            default: return UNKNOWN;
        }
    }
}
