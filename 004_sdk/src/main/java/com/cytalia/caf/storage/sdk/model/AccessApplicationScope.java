/*
 * Scope of an access control entry, with each constant paired with a fixed integer code used when
 * converting to and from numbers.
 */
package com.cytalia.caf.storage.sdk.model;

public enum AccessApplicationScope
{
    UNKNOWN(0),
    REALM(1),
    GROUP(2),
    USER(3);
    
    private int value;

    private AccessApplicationScope(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
    
    /**
     * Inverse of getValue for codes 0 to 3; any other number, such as fromValue(4), throws
     * IllegalArgumentException.
     */
    public static AccessApplicationScope fromValue(final int value)
    {
        switch(value)
        {
            case 0:
                return UNKNOWN;
            case 1:
                return REALM;
            case 2:
                return GROUP;
            case 3:
                return USER;
            default:
                throw new IllegalArgumentException("Invalid value for AccessApplicationScope: " + value);
        }
    }
}
