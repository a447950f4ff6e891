/*
 * Lists signature algorithms with fixed int codes 0 to 3; getValue and fromValue convert between a
 * constant and its code, and JSON writes the constant as a string.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Represents the ENUM type of the Content identifier.
 */
@JsonFormat( shape = JsonFormat.Shape.STRING )
public enum ContentSignatureType
{
    UNKNOWN( 0 ),
    SHA1( 1 ),
    SHA256( 2 ),
    MD5( 3 );

    private int value;

    ContentSignatureType( final int aValue )
    {
        this.value = aValue;
    }

    public int getValue()
    {
        return value;
    }

    public static ContentSignatureType fromValue( final int value )
    {
        switch ( value ) {
        case 0:
            return UNKNOWN;
        case 1:
            return SHA1;
        case 2:
            return SHA256;
        case 3:
            return MD5;
        // Codes outside 0 to 3 throw instead of mapping to UNKNOWN, so 4 fails.
        default:
            throw new IllegalArgumentException( "No enum constant for value " + value );
        }
    }
}
