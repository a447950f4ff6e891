/*
 * Permission kinds for access control entries, each with an integer code and the entity type it
 * applies to. A table filled once at class load maps codes back to constants, so fromValue matches
 * the constants listed.
 */
package com.cytalia.caf.storage.sdk.model;

import com.cytalia.caf.storage.common.model.EntityType;

import java.util.EnumSet;
import java.util.HashMap;

public enum AccessPermissionType
{
    UNKNOWN(0),
    VIEW_ASSETS(1, EntityType.ASSET), //Enumerate
	RETRIEVE_ASSET(2, EntityType.ASSET), //Read
	UPDATE_ASSET(3, EntityType.ASSET),  //write
	CREATE_ASSET(4, EntityType.ASSET),
	DELETE_ASSET(5, EntityType.ASSET),  //deletion
	PURGE_ASSET(6, EntityType.ASSET),
    ALL(7, EntityType.ASSET),  //wildcard
    RETRIEVE_ASSET_CONTAINER(11, EntityType.ASSET_CONTAINER),  //Read
    UPDATE_ASSET_CONTAINER(12, EntityType.ASSET_CONTAINER); //Write
    
    private final int value;
    private final EntityType resourceType;

    /**
     * Only UNKNOWN uses this form, so its resource type is null.
     */
    private AccessPermissionType(final int value)
    {
        this(value, null);
    }

    private AccessPermissionType(final int value, final EntityType resourceType)
    {
        this.value = value;
        this.resourceType = resourceType;
    }

    public int getValue()
    {
        return value;
    }
    
    /**
     * Filled by the static block below once all constants exist; a repeated code would overwrite
     * the earlier constant.
     */
    private static final HashMap<Integer, AccessPermissionType> STATIC_LOOKUP_TABLE = new HashMap<>();

    static
    {
        for (final AccessPermissionType permissionType : EnumSet.allOf(AccessPermissionType.class))
        {
            STATIC_LOOKUP_TABLE.put(permissionType.value, permissionType);
        }
    }
    
    /**
     * Codes 8 to 10 match no constant, so fromValue(8) throws IllegalArgumentException just as
     * fromValue(-1) does.
     */
    public static AccessPermissionType fromValue(final int value)
    {
        final AccessPermissionType returnType = STATIC_LOOKUP_TABLE.get(value);
        
        if (returnType == null)
        {
            throw new IllegalArgumentException("Invalid value for AccessPermissionType: " + value);
        }
        
        return returnType;
    }
    
    public EntityType getResourceType()
    {
        return resourceType;
    }
}
