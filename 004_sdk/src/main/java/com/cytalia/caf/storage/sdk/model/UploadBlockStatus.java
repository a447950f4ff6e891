/*
 * Lists whether an uploaded block's data is available, each state with a fixed number, written to
 * JSON by name.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum UploadBlockStatus
{
    UNKNOWN(0),
    AVAILABLE(1),
    NOTAVAILABLE(2);

    private int value;

    UploadBlockStatus(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Throws IllegalArgumentException for any number other than 0, 1 or 2, unlike the status enums
     * that fall back to UNKNOWN.
     */
    public static UploadBlockStatus fromValue(final int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return AVAILABLE;
            case 2: return NOTAVAILABLE;
            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }

    /**
     * Gives the same number as getValue, for example 1 for AVAILABLE; passing null throws
     * NullPointerException, because a switch on a null enum fails.
     */
    public static int toValue(final UploadBlockStatus value) {
        switch (value) {
            case UNKNOWN: return 0;
            case AVAILABLE: return 1;
            case NOTAVAILABLE: return 2;
            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }
}
