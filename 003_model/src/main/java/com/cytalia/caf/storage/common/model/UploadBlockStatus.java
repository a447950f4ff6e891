/*
 * Availability of an uploaded block, with integer codes 0 to 2 that fromValue and toValue convert
 * both ways; JSON uses the constant name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum UploadBlockStatus
{
    UNKNOWN(0),
    AVAILABLE(1),
    NOTAVAILABLE(2);

    private int value;

    UploadBlockStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }

    /**
     * Unlike the other status enums here, a code outside 0 to 2 throws IllegalArgumentException
     * rather than mapping to UNKNOWN.
     */
    public static UploadBlockStatus fromValue(int value)
    {
        switch (value) {
            case 1: return UploadBlockStatus.AVAILABLE;
            case 2: return UploadBlockStatus.NOTAVAILABLE;
            case 0: return UploadBlockStatus.UNKNOWN;

            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }

    /**
     * Returns the same codes as getValue; a null argument makes the switch throw
     * NullPointerException.
     */
    public static int toValue(UploadBlockStatus value)
    {
        switch (value) {
            case AVAILABLE: return 1;
            case NOTAVAILABLE: return 2;
            case UNKNOWN: return 0;

            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }
}
