/*
 * Converts compound asset types between enum constants, their int codes and four lowercase names,
 * and JSON writes each constant as a string. fromValue never fails, fromString rejects unknown
 * names, and isValid tells whether fromString would accept a name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Enum to hold the type of compound asset
 */

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CompoundAssetType
{
    UNKNOWN(0),
    ROOT(1),
    CONSTITUENT(2),
    CONSTITUENTROOT(3);

    private int value;

    private static final String UNKNOWN_STRING = "unknown";
    private static final String ROOT_STRING = "root";
    private static final String CONSTITUENT_STRING = "constituent";
    private static final String CONSTITUENTROOT_STRING = "constituentroot";

    CompoundAssetType(final int aValue)
    {
        this.value = aValue;
    }

    public int getValue() { return value; }

    /**
     * Any code other than 1 to 3 falls to UNKNOWN, so 0, -5 and 99 all give UNKNOWN without
     * throwing.
     */
    public static CompoundAssetType fromValue(int value)
    {
        switch(value)
        {
            case 1:
                return ROOT;
            case 2:
                return CONSTITUENT;
            case 3:
                return CONSTITUENTROOT;
            default:
                return UNKNOWN;
        }
    }

    public static CompoundAssetType fromString(String value)
    {
        // Lowercasing first makes the match case-insensitive, so "Root" and "ROOT" both give ROOT;
        // a null argument throws NullPointerException here.
        String lowerCaseString = value.toLowerCase();
        switch(lowerCaseString)
        {
            case UNKNOWN_STRING:
                return UNKNOWN;
            case ROOT_STRING:
                return ROOT;
            case CONSTITUENT_STRING:
                return CONSTITUENT;
            case CONSTITUENTROOT_STRING:
                return CONSTITUENTROOT;
            default:
                throw new IllegalArgumentException("Invalid value for CompoudAssetType: " +value);
        }
    }

    public static boolean isValid(String value)
    {
        // Accepts the same four names fromString accepts, ignoring case, so a true result means
        // fromString will not throw for that value.
        if(value.equalsIgnoreCase(UNKNOWN_STRING) ||
               value.equalsIgnoreCase(ROOT_STRING) ||
               value.equalsIgnoreCase(CONSTITUENT_STRING) ||
               value.equalsIgnoreCase(CONSTITUENTROOT_STRING))
        {
            return true;
        }
        return false;
    }
}
