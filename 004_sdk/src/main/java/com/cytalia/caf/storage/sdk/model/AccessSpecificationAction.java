/*
 * Whether an access control entry grants or denies its permissions, with integer codes 0 to 2 for
 * conversion.
 */
package com.cytalia.caf.storage.sdk.model;

public enum AccessSpecificationAction
{
    UNKNOWN(0),
    GRANT(1),
    DENY(2);

    private int value;

    private AccessSpecificationAction(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
    
    /**
     * Maps a code back to its constant; any code outside 0 to 2 throws IllegalArgumentException.
     */
    public static AccessSpecificationAction fromValue(final int value)
    {
        switch(value)
        {
            case 0:
                return UNKNOWN;
            case 1:
                return GRANT;
            case 2:
                return DENY;
            default:
                throw new IllegalArgumentException("Invalid value for AccessSpecificationAction: " + value);
        }
    }
}
