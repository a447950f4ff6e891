package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * The compression applied to a block before it is encrypted.
 */
@JsonFormat( shape = JsonFormat.Shape.STRING )
public enum CompressionType
{
    NONE,
    /**
     * Deflate in the ZLIB format, as CompressionUtil writes it.
     */
    ZLIB
}
