/*
 * Lists the ways a block can be sent or held, each with a fixed number, written to JSON by name.
 * fromValue turns 0 to 4 back into a constant and throws IllegalArgumentException for any other
 * number.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum SendType
{
    UNKNOWN(0),
    SENDBASE(1),
    SENDONCE(2),
    SENDDELTA(3),
    STORED(4);

    private int value;

    SendType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static SendType fromValue(final int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return SENDBASE;
            case 2: return SENDONCE;
            case 3: return SENDDELTA;
            case 4: return STORED;
            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }
}
