package com.cytalia.caf.storage.sdk.util;

import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.CryptoSignature;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.model.BlockMetadata;
import com.cytalia.caf.storage.sdk.model.ContentSignatureType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chunker functional utility class for calculating asset information from input stream
 */
public class AssetUploadChunker {
    /**
     * default block size: 1 meg
     */
    public static final int DEFAULT_BLOCK_SIZE = 1 * 1024 * 1024;

    private final InputStream assetStream;
    private final CryptoKey assetKey;

    private final List<BlockMetadata> blocksMetadata;
    /**
     * This must stay declared above contentSignature, whose initializer reads it, because instance
     * fields are initialised in textual order.
     */
    private final ContentSignatureType contentSignatureType = ContentSignatureType.SHA1;
    private final CryptoSignature contentSignature
            = new CryptoSignature(
            com.cytalia.caf.storage.common.model.ContentSignatureType.fromValue(contentSignatureType.getValue()));

    private long assetSize = 0;
    private int blockCount = 0;

    private BlockMetadata currentBlockMetadata;

    /**
     * Both buffers are one block long, and every readNextBlock call reuses currentBlockBytes.
     */
    private byte[] currentBlockBytes = new byte[DEFAULT_BLOCK_SIZE];
    private byte[] currentBlockEncrypted = new byte[DEFAULT_BLOCK_SIZE];

    public AssetUploadChunker(final InputStream assetStream) {
        this(assetStream, EncryptionUtil.generateRandomKey());
    }

    public AssetUploadChunker(final InputStream assetStream, final CryptoKey assetKey) {
        this.assetStream = assetStream;
        this.assetKey = assetKey;
        this.blocksMetadata = new ArrayList<>();
    }

    /**
     * Loads the next block of information from the asset stream
     * updating block and asset metadata and related data structures
     *
     * @return populated object with the block metadata or null if the block was empty
     * @throws StorageClientException
     */
    public BlockMetadata readNextBlock() throws StorageClientException, IOException {
        if (assetStream == null) {
            return null;
        }

        // Zeroing keeps bytes of the previous block out of the unread tail when the last block is
        // short.
        Arrays.fill(currentBlockBytes, (byte) 0);
        int blockSize = 0;
        int offset = 0;
        int toread = currentBlockBytes.length;
        // read may return fewer bytes than asked, so this loops until the block is full or the
        // stream ends. For example, a 2.5 MiB stream gives blocks of 1048576, 1048576 and 524288
        // bytes, then null, with assetSize 2621440 and blockCount 3.
        while (toread > 0) {
            final int nread = assetStream.read(currentBlockBytes, offset, toread);
            if (nread == -1) {
                break;
            }
            offset += nread;
            blockSize += nread;
            toread -= nread;
        }
        if (blockSize > 0) {
            final int blockNumber = blockCount;
            // The asset signature covers only the bytes actually read, in block order.
            contentSignature.update(currentBlockBytes, blockSize);
            assetSize += blockSize;
            blockCount++;
            // Only the bytes read make up the block, so a short last block carries no padding.
            final byte[] blockBytes = Arrays.copyOf(currentBlockBytes, blockSize);
            this.currentBlockMetadata = EncryptionUtil.getBlockMetadata(blockNumber, blockBytes, blockSize, assetKey);
            // blockNumber always equals the list size here, so the indexed add appends.
            this.blocksMetadata.add(blockNumber, currentBlockMetadata);
            this.currentBlockEncrypted = EncryptionUtil.encryptBlock(blockBytes);
            return this.currentBlockMetadata;
        }
        return null;
    }

    /**
     * Gets the block metadata for the current block of data
     */
    public BlockMetadata getCurrentBlockMetadata() {
        return currentBlockMetadata;
    }

    /**
     * InputStream for the block data last read
     */
    public InputStream getCurrentBlockStream() {
        return new ByteArrayInputStream(currentBlockEncrypted);
    }

    /**
     * List of block metadata for this stream up to getCurrentBlockMetadata()
     */
    public List<BlockMetadata> getBlocksMetadata() {
        return blocksMetadata;
    }

    /**
     * This is always the configured size, not the size of the last block read.
     */
    public long getBlockSize() {
        return DEFAULT_BLOCK_SIZE;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public long getAssetSize() {
        return assetSize;
    }

    public CryptoKey getAssetKey() {
        return assetKey;
    }

    public String getContentSignature() {
        return contentSignature.digest();
    }

    public ContentSignatureType getContentSignatureType() {
        return contentSignatureType;
    }

}
