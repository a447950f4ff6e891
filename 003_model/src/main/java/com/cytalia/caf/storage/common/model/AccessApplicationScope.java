/*
 * Gives each scope that an access control entry can apply at a fixed integer code. Because of the
 * string shape, Jackson writes the constants by name, while getValue and fromValue convert to and
 * from the numeric code.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Defines the scope to which an access control entry applies
 *
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum AccessApplicationScope
{
    UNKNOWN(0),
    REALM(1),
    GROUP(2),
    USER(3);

    private int value;


    AccessApplicationScope(final int value)
    {
        this.value = value;
    }


    public int getValue()
    {
        return value;
    }


    public static AccessApplicationScope fromValue(final int value)
    {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return REALM;
            case 2:
                return GROUP;
            case 3:
                return USER;
            default:
                // Codes outside 0 to 3 are rejected rather than mapped to UNKNOWN.
                throw new IllegalArgumentException("Invalid value for AccessApplicationScope: " + value);
        }

    }
}
