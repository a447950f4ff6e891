/*
 * Lists the lifecycle states of an asset with a fixed integer code for each. Jackson writes them
 * as their names, and fromValue maps codes back.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * The status of an asset.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum AssetStatus
{
    UNKNOWN(0),
    ACTIVE(1),
    DELETED(2),
    MOVED(3),
    RENAMED(4),
    EXPIRED(5);

    private int value;

    private AssetStatus(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Codes 1 to 5 map to their constants; 0, negative numbers and any other code give UNKNOWN.
     */
    public static AssetStatus fromValue(final int value)
    {
        switch (value) {
            case 1:
                return ACTIVE;
            case 2:
                return DELETED;
            case 3:
                return MOVED;
            case 4:
                return RENAMED;
            case 5:
                return EXPIRED;
            default:
                return UNKNOWN;
        }
    }
}
