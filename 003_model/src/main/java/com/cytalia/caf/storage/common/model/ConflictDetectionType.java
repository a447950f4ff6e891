package com.cytalia.caf.storage.common.model;

/**
 * When considering whether a conflict check exists or not.
 */
public enum ConflictDetectionType
{
    /**
     * Invalid type.
     */
    UNKNOWN(0),
    /**
     * No Conflict Detection.
     */
    NONE(1),
    /**
     * Conflict state is determined by a case-insensitive name match.
     */
    NAME_CASE_INSENSITIVE(2),
    /**
     * Conflict state is determined by a case-insensitive name match together with the revision id.
     */
    REV_ID_AND_NAME_CASE_INSENSITIVE(3),
    /**
     * Name override.
     */
    NAME_OVERRIDE(4);

    private int value;

    ConflictDetectionType(final int aValue)
    {
        this.value = aValue;
    }

    public int getValue() { return value; }

    /**
     * Unlike CompoundAssetType.fromValue, any number outside 0 to 4 throws
     * IllegalArgumentException. A new constant needs its own case here before it can be read back.
     */
    public static ConflictDetectionType fromValue(int value)
    {
        switch(value)
        {
            case 0:
                return UNKNOWN;
            case 1:
                return NONE;
            case 2:
                return NAME_CASE_INSENSITIVE;
            case 3:
                return REV_ID_AND_NAME_CASE_INSENSITIVE;
            case 4:
                return NAME_OVERRIDE;
            default:
                throw new IllegalArgumentException("Invalid value for ConflictDetectionType: " +value);
        }
    }
}
