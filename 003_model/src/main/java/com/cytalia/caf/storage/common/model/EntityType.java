/*
 * Lists entity kinds with int codes 0 to 4, which getValue and fromValue convert in both
 * directions; JSON writes the constant name as a string.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * The type of entity
 */
@JsonFormat( shape = JsonFormat.Shape.STRING )
public enum EntityType
{
    UNKNOWN( 0 ),
    STORAGE_ACCOUNT( 1 ),
    ASSET_CONTAINER( 2 ),
    ASSET( 3 ),
    CONTAINER_ACCESS_KEY( 4 );

    private int value;

    EntityType( final int aValue )
    {
        this.value = aValue;
    }

    public int getValue()
    {
        return value;
    }

    public static EntityType fromValue( int value )
    {
        switch ( value ) {
        case 0:
            return UNKNOWN;
        case 1:
            return STORAGE_ACCOUNT;
        case 2:
            return ASSET_CONTAINER;
        case 3:
            return ASSET;
        case 4:
            return CONTAINER_ACCESS_KEY;
        // Only codes 0 to 4 map to a constant; 5 or -1 throws IllegalArgumentException naming the
        // value.
        default:
            throw new IllegalArgumentException( "Invalid value for EntityType: " + value );
        }
    }
}
