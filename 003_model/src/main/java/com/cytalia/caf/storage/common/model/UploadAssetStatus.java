/*
 * Upload states for an asset, each tied to an integer code. getValue and fromValue convert between
 * constant and code, while JSON carries the constant name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Identifies the upload status for an asset.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum UploadAssetStatus {
    UNKNOWN(0),
    ACTIVE(1),
    COMMITPENDING(2),
    COMMITTED(3),
    CANCELLING(4),
    CANCELLED(5),
    DELETEPENDING(6),
    DELETED(7);

    private int value;

    UploadAssetStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes 1 to 7 give their constants; 0 and every other integer return UNKNOWN instead of
     * failing, so fromValue(8) is UNKNOWN.
     */
    public static UploadAssetStatus fromValue (int value) {
        switch(value) {
            case 1:
                return ACTIVE;
            case 2:
                return COMMITPENDING;
            case 3:
                return COMMITTED;
            case 4:
                return CANCELLING;
            case 5:
                return CANCELLED;
            case 6:
                return DELETEPENDING;
            case 7:
                return DELETED;

            default:
				return UNKNOWN;
        }
    }
}
