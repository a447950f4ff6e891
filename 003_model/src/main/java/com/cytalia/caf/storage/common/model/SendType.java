/*
 * Lists the send modes with their integer codes. fromValue maps a code back through an explicit
 * switch.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum SendType {
    UNKNOWN (0),
    SENDBASE (1),
    SENDONCE (2),
    SENDDELTA (3),
    STORED (4);

    private int value;

    private SendType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SendType fromValue(final int value) {
        // Each constant needs its own case here. For example, fromValue(3) gives SENDDELTA, while
        // 5 falls to default and throws.
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return SENDBASE;
            case 2:
                return SENDONCE;
            case 3:
                return SENDDELTA;
            case 4:
                return STORED;
            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }
}
