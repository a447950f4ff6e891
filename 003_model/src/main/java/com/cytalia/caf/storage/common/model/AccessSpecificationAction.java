/*
 * Gives the grant or deny decision of an access entry a numeric code; fromValue turns 0, 1 or 2
 * back into UNKNOWN, GRANT or DENY.
 */
package com.cytalia.caf.storage.common.model;

/**
 * Defines if the request should be dealt with
 *
 */
public enum AccessSpecificationAction
{
    UNKNOWN(0),
    GRANT(1),
    DENY(2);

    private int value;

    AccessSpecificationAction(final int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }


    public static AccessSpecificationAction fromValue(final int value)
    {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return GRANT;
            case 2:
                return DENY;
            default:
                // Any other code, such as 3 or -1, throws IllegalArgumentException.
                throw new IllegalArgumentException("Invalid value for AccessSpecificationAction: " + value);
        }

    }
}
