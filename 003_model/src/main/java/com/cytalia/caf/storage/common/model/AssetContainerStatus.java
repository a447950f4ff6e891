/*
 * Gives a container status a numeric code, UNKNOWN 0 or ACTIVE 1, and converts codes back through
 * fromValue; Jackson writes the constants by name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Defines the current container status.
 *
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum AssetContainerStatus {

    UNKNOWN(0),
    ACTIVE(1);

    private int value;

    AssetContainerStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static AssetContainerStatus fromValue(final int value)
    {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return ACTIVE;
            default:
                // Any code other than 0 or 1 throws IllegalArgumentException.
                throw new IllegalArgumentException("Invalid value for AssetContainerStatus: "+value);
        }
    }
}
