/*
 * Lists the permissions an access entry can carry, each with a numeric code and the entity type it
 * governs. A static map, filled once at class load, resolves codes back to constants in fromValue.
 * Jackson writes the constants by name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Defines the permissions assigned to a role for an asset or container
 *
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum AccessPermissionType
{
    UNKNOWN(0),
    VIEW_ASSET_CONTAINER(11, EntityType.ASSET_CONTAINER),
    RETRIEVE_ASSET_CONTAINER(12, EntityType.ASSET_CONTAINER),
    UPDATE_ASSET_CONTAINER(13, EntityType.ASSET_CONTAINER),
    CREATE_ASSET_CONTAINER(14, EntityType.ASSET_CONTAINER),
    DELETE_CONTAINER(15, EntityType.ASSET_CONTAINER),
    VIEW_ASSETS(21, EntityType.ASSET),
    RETRIEVE_ASSET(22, EntityType.ASSET),
    UPDATE_ASSET(23, EntityType.ASSET),
    CREATE_ASSET(24, EntityType.ASSET),
    DELETE_ASSET(25, EntityType.ASSET),
    PURGE_ASSET(26, EntityType.ASSET),
    ALL(27, EntityType.ASSET);

    /**
     * Keyed by numeric code. Every constant's code is distinct, so no entry overwrites another
     * while the map is filled.
     */
    private final static HashMap<Integer, AccessPermissionType> STATIC_LOOKUP_TABLE;

    static {
        STATIC_LOOKUP_TABLE = new HashMap<>();

        for (final AccessPermissionType permissionType : EnumSet.allOf(AccessPermissionType.class)) {
            STATIC_LOOKUP_TABLE.put(permissionType.value, permissionType);
        }
    }

    private final int value;
    private final EntityType resourceType;


    /**
     * Only UNKNOWN uses this constructor, so it is the one constant whose getResourceType returns
     * null.
     */
    AccessPermissionType(final int value)
    {
        this(value, null);
    }


    AccessPermissionType(final int value, final EntityType resourceType)
    {
        this.value = value;
        this.resourceType = resourceType;
    }


    public int getValue()
    {
        return value;
    }


    public static AccessPermissionType fromValue(final int value)
    {
        final AccessPermissionType returnType = STATIC_LOOKUP_TABLE.get(value);
        // Codes with no constant, such as 16 or 20, raise IllegalArgumentException rather than
        // returning null.
        if (returnType == null) {
            throw new IllegalArgumentException("Invalid value for AccessPermissionType: " + value);
        }
        return returnType;
    }


    public EntityType getResourceType()
    {
        return resourceType;
    }
}
