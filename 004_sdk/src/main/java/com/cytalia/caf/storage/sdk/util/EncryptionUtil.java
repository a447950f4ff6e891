package com.cytalia.caf.storage.sdk.util;

import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.CryptoInputStream;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.CryptoOutputStream;
import com.cytalia.caf.storage.common.crypto.CryptoSignature;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.model.ContentSignatureType;
import com.cytalia.caf.storage.common.model.MetadataSignatureType;
import com.cytalia.caf.storage.common.util.CompressionUtil;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.model.BlockMetadata;
import com.cytalia.caf.storage.sdk.model.CompressionType;
import com.cytalia.caf.storage.sdk.model.UploadBlockStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.zip.DataFormatException;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * The helper methods for retrieving an asset and its constituent blocks.
 * User is responsible for supplying the block keys from asset metadata.
 */
public final class EncryptionUtil {

    public static final int BUFFER_SIZE = 4096;

    private EncryptionUtil() {
    }

    /**
     * Each call creates a new CryptoKey of the REV1KEY algorithm; the chunker uses it as the asset
     * key when it is given none.
     */
    public static CryptoKey generateRandomKey() {
        return new CryptoKey(CryptoAlgorithm.REV1KEY);
    }

    /**
     * Calculate the metadata signature for the specified string and date objects
     * <br>The signature is a hash of the following parameters: name, modifiedDate, createdDate
     *
     * @param signatureType - the hashing algorithm to be used
     * @param name          - name of the asset
     * @param createdDate   - asset creation date
     * @param modifiedDate  - asset modification date
     * @return the base64 encoded value of the calculated hash
     * @throws StorageClientException Error while calculating metadata signature
     */
    public static String getMetadataSignature(final MetadataSignatureType signatureType, final String name, final Date createdDate,
                                              final Date modifiedDate) throws StorageClientException {

        //No signature for an unknown signature type
        if (signatureType == MetadataSignatureType.UNKNOWN) {
            return null;
        }

        //Metadata signature validation encodes the metadata strings to UTF-8 bytes
        final String modDate = modifiedDate == null ? "" : DateTimeUtil.formatIsoNoMillis(modifiedDate);
        final String createDate = createdDate == null ? "" : DateTimeUtil.formatIsoNoMillis(createdDate);
        // The order is name, modified date, created date, not the parameter order; changing it
        // changes every signature.
        final String metadataText = name + modDate + createDate;
        try {
            // Any failure, including an unknown algorithm name, is rethrown as
            // StorageClientException.
            final MessageDigest digester = MessageDigest.getInstance(MetadataSignatureType.getSignatureString(signatureType));
            final byte[] metadataBytes = metadataText.getBytes("UTF-8");
            digester.update(metadataBytes, 0, metadataBytes.length);
            final byte[] metadataSignatureBytes = digester.digest();

            return Base64.encodeBase64String(metadataSignatureBytes);
        } catch (final Exception e) {
            throw new StorageClientException("Error while calculating metadata signature", e);
        }

    }

    /**
     * Creates a BlockMetadata object with an encrypted, compressed block
     *
     * @param blockNumber the block number being processed
     * @param blockBytes  the block being processed as a byte array
     * @param rawDataSize the raw number of bytes in the block
     * @param assetKey    the key of the overall asset
     * @return a populated BlockMetadata object
     * @throws StorageClientException if bad things happen
     */
    public static BlockMetadata getBlockMetadata(final int blockNumber, final byte[] blockBytes, final long rawDataSize,
                                                 final CryptoKey assetKey) throws StorageClientException {

        try {
            CryptoInputStream cs = null;
            BlockMetadata blockMetadata = null;
            try {
                // The raw signature is taken over the uncompressed block bytes.
                final CryptoSignature rawSignature = new CryptoSignature(ContentSignatureType.SHA1);
                rawSignature.update(blockBytes);
                final String rawSignatureString = rawSignature.digest();

                // The block key is derived from the block contents; only its wrapped form,
                // encrypted with the asset key, goes into the metadata.
                final CryptoKey blockKey = computeBlockKey(blockBytes);
                final String blockKeySignature = WrappedKey.computeKeySignature(blockKey);
                final WrappedKey wrappedBlockKey = blockKey.wrapWith(assetKey);

                // compress the data
                final ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
                // Compression comes before encryption; decryptBlock reverses this by decrypting
                // first and then decompressing.
                CompressionUtil.compress(blockBytes, compressedStream);
                final byte[] compressedBytes = compressedStream.toByteArray();
                final InputStream is = new ByteArrayInputStream(compressedBytes);
                cs = new CryptoInputStream(is, blockKey);

                // sign the data
                final CryptoSignature blockDigest = new CryptoSignature(ContentSignatureType.SHA1);

                final byte[] buf = new byte[BUFFER_SIZE];
                // The encrypted bytes are only hashed here, not kept; encryptBlock produces the
                // bytes for upload using the same compress-then-encrypt steps.
                for (int n = cs.read(buf); n != -1; n = cs.read(buf)) {
                    blockDigest.update(buf, n);
                }
                final String blockSignatureString = blockDigest.digest();

                // dataSize records the compressed length, before any encryption padding is added.
                blockMetadata = new BlockMetadata.Builder()
                        .blockKey(wrappedBlockKey)
                        .blockKeySignature(blockKeySignature)
                        .blockNumber(blockNumber)
                        .rawDataSize(rawDataSize)
                        .rawSignature(rawSignatureString)
                        .rawSignatureType(ContentSignatureType.SHA1.toString())
                        .dataSize(compressedBytes.length)
                        .blockSignatureType(ContentSignatureType.SHA1.toString())
                        .blockSignature(blockSignatureString)
                        .compressionType(CompressionType.ZLIB)
                        .status(UploadBlockStatus.AVAILABLE)
                        .build();
            } finally {
                // The finally block also closes the stream when compression or signing throws.
                if (cs != null) {
                    cs.close();
                }
            }
            return blockMetadata;
        } catch (final IOException ioe) {
            throw new StorageClientException("Error while encrypting/compressing block " + blockNumber, ioe);
        }
    }

    private static CryptoKey computeBlockKey(final byte[] blockBytes) throws StorageClientException {

        // Null or empty input gives a null key instead of an exception.
        if (blockBytes == null || blockBytes.length == 0) {
            return null;
        }

        try {
            final ByteArrayInputStream blockKeyByteStream = new ByteArrayInputStream(blockBytes);
            return CryptoKey.computeBlockKey(blockKeyByteStream);
        } catch (CoreException e) {
            throw new StorageClientException("Error while computing block key", e);
        }
    }

    public static byte[] encryptBlock(final byte[] blockBytes) throws StorageClientException {
        // The key is computed from the bytes themselves, as in getBlockMetadata.
        final CryptoKey blockKey = computeBlockKey(blockBytes);

        return encryptBlock(blockBytes, blockKey);
    }

    public static byte[] encryptBlock(final byte[] blockBytes, final CryptoKey blockKey) throws StorageClientException {

        // Null or empty input returns null rather than an empty array.
        if (blockBytes == null || blockBytes.length == 0) {
            return null;
        }

        ByteArrayOutputStream encryptedStream = null;
        try {
            CryptoInputStream cs = null;

            try {

                final ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
                CompressionUtil.compress(blockBytes, compressedStream);
                final byte[] compressedBytes = compressedStream.toByteArray();
                final InputStream is = new ByteArrayInputStream(compressedBytes);
                cs = new CryptoInputStream(is, blockKey);

                final byte[] buf = new byte[BUFFER_SIZE];
                encryptedStream = new ByteArrayOutputStream();
                for (int n = cs.read(buf); n != -1; n = cs.read(buf)) {
                    encryptedStream.write(buf, 0, n);
                }
                encryptedStream.flush();

                // This expects padding to the next multiple of 16, with a full 16 added when the
                // length is already a multiple. For example, 100 compressed bytes gives 112, and
                // 96 also gives 112. A mismatch fails the call.
                final int paddingLength = 16 - compressedBytes.length % 16;
                final int encryptedLength = compressedBytes.length + paddingLength;
                if (encryptedLength != encryptedStream.toByteArray().length) {
                    throw new IOException("encryptedLength != encryptedStream.toByteArray().length");
                }

            } finally {

                if (cs != null) {
                    cs.close();
                }
            }
            return encryptedStream.toByteArray();
        } catch (final IOException ioe) {
            throw new StorageClientException("Error while encrypting asset block", ioe);
        }
    }


    /**
     * Decrypt a block of bytes
     *
     * @param encryptedBlock  encrypted block bytes to decrypt
     * @param assetKey        the cryptographic key to use
     * @param wrappedBlockKey the key to decrypt the block
     * @return decrypted bytes
     * @throws StorageClientException if something bad goes wrong
     */
    public static byte[] decryptBlock(final byte[] encryptedBlock, final CryptoKey assetKey, final WrappedKey wrappedBlockKey) throws StorageClientException {

        // Missing input, a missing asset key or a missing or empty wrapped block key returns null
        // instead of throwing.
        if (encryptedBlock == null || encryptedBlock.length == 0) {
            return null;
        }

        if (assetKey == null) {
            return null;
        }

        if (wrappedBlockKey == null || wrappedBlockKey.getKeyLength() == 0 || wrappedBlockKey.getEncodedKey() == null) {
            return null;
        }

        try {

            // The block key must be unwrapped with the same asset key that wrapped it in
            // getBlockMetadata.
            final WrappedKey unwrappedBlockKey = wrappedBlockKey.unwrapWith(assetKey);

            final CryptoKey blockKey = new CryptoKey(unwrappedBlockKey);
            blockKey.setMode(Cipher.DECRYPT_MODE);
            final ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
            final CryptoOutputStream decryptStream = new CryptoOutputStream(compressedStream, blockKey);
            decryptStream.write(encryptedBlock);
            // The stream is closed before its target is read, so any output held back until close
            // is included.
            decryptStream.close();

            ByteArrayOutputStream decryptedStream = new ByteArrayOutputStream();
            CompressionUtil.decompress(compressedStream.toByteArray(), decryptedStream);

            return decryptedStream.toByteArray();
        } catch (IOException | DataFormatException e) {
            throw new StorageClientException("Error while decrypting asset block", e);
        }
    }
}
