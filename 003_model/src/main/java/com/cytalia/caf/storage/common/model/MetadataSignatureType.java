package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * The hash algorithm of an asset's metadata signature.
 */
@JsonFormat( shape = JsonFormat.Shape.STRING )
public enum MetadataSignatureType
{
    /**
     * Names no MessageDigest algorithm, so a digest asked for it fails with NoSuchAlgorithmException.
     */
    UNKNOWN( "UNKNOWN" ),
    /**
     * SHA-1, whose 20-byte digest is what MetadataSignatureValidator accepts.
     */
    SHA1( "SHA-1" );

    private final String algorithm;

    MetadataSignatureType( final String anAlgorithm )
    {
        this.algorithm = anAlgorithm;
    }

    /**
     * @param type the signature type
     * @return the MessageDigest algorithm name of the type
     */
    public static String getSignatureString( final MetadataSignatureType type )
    {
        return type.algorithm;
    }
}
