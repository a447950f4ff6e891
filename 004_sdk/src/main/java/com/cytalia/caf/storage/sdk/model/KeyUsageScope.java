/*
 * Lists the scopes a key may apply to, each with a fixed number. fromValue maps 0 to 3 back to a
 * constant and throws IllegalArgumentException for any other number.
 */
package com.cytalia.caf.storage.sdk.model;

public enum KeyUsageScope
{
    UNKNOWN(0),
    REALM(1),
    GROUP(2),
    USER(3);

    private int value;

    KeyUsageScope(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static KeyUsageScope fromValue(final int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return REALM;
            case 2: return GROUP;
            case 3: return USER;
            default:
                throw new IllegalArgumentException("Invalid value for KeyUsageScope: " + value);
        }
    }
}
