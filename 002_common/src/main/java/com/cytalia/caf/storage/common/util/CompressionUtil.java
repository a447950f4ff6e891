package com.cytalia.caf.storage.common.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Provides ZLIB based compression/decompression utility calls.
 */
public final class CompressionUtil {

    /**
     * Chunk size in bytes for both directions; output is written in pieces of at most this size.
     */
    public static final int ZLIB_BUFFER_SIZE = 65536;

    private CompressionUtil() {
    }

    /**
     * Compresses data and writes it to the output stream.
     *
     * @param rawData           the bytes of data to compress
     * @param compressionStream the stream to write the compressed data to
     * @throws IOException if writing to the stream fails
     */
    public static void compress(final byte[] rawData, final OutputStream compressionStream) throws IOException {

        Deflater deflater = new Deflater();

        try {
            deflater.setInput(rawData);
            // finish() must come before the loop. Without it, deflate stops producing output once
            // the input is consumed, finished() never turns true, and the loop does not end.
            deflater.finish();

            byte[] compressedData = new byte[ZLIB_BUFFER_SIZE];

            while (!deflater.finished()) {
                final int nBytes = deflater.deflate(compressedData, 0, ZLIB_BUFFER_SIZE);
                compressionStream.write(compressedData, 0, nBytes);
            }
        } finally {
            // Releases zlib's native memory even when writing to the stream fails.
            deflater.end();
        }
    }

    /**
     * Decompresses data and writes it to the output stream.
     *
     * @param compressedData       the bytes of data to decompress
     * @param decompressedStream   the stream to write the decompressed data to
     * @throws java.util.zip.DataFormatException if the compressed data is invalid
     * @throws IOException if writing to the stream fails
     */
    public static void decompress(final byte[] compressedData, final OutputStream decompressedStream)
        throws DataFormatException, IOException {
        Inflater inflater = new Inflater();

        try {
            inflater.setInput(compressedData);

            byte[] decompressedData = new byte[ZLIB_BUFFER_SIZE];

            while (!inflater.finished()) {
                final int decompressedDataLength = inflater.inflate(decompressedData, 0, ZLIB_BUFFER_SIZE);

                // No output while more input is needed means the data ended before the zlib stream
                // did. The method returns without an error, keeping what was already written.
                if (decompressedDataLength == 0) {
                    if (inflater.needsInput()) {
                        return;
                    }
                }

                decompressedStream.write(decompressedData, 0, decompressedDataLength);
            }
        } finally {
            // Releases zlib's native memory even when inflation or writing throws.
            inflater.end();
        }
    }
}
