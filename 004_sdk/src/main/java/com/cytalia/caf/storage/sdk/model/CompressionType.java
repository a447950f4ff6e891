package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * The compression applied to a block before it is encrypted.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum CompressionType
{
    /**
     * Deflate in the ZLIB format, as CompressionUtil writes it.
     */
    ZLIB
}
