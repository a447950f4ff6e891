/*
 * Gives the caller an asset's metadata and an InputStream of its decrypted bytes, built in one of
 * two ways. The multipart constructor reads the metadata and every block from a response stream
 * and decrypts them all into memory up front. The other constructor wraps an inner stream that
 * fetches and decrypts one block at a time through the storage client. Both get the decryption key
 * by unwrapping the metadata's asset key with the container key.
 */
package com.cytalia.caf.storage.sdk.model;

import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.sdk.StorageClient;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceConnectException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceException;
import com.cytalia.caf.storage.sdk.model.requests.DownloadAssetBlockRequest;
import com.cytalia.caf.storage.sdk.util.AssetMultipartStreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Asset
{

    private final String accessToken;
    private final AssetMetadata assetMetadata;
    private final InputStream decryptedStream;
    
    /**
     * Reads the asset block by block: currentBuffer holds the current decrypted block, position
     * the next byte in it, and blockNum the next block to fetch.
     */
    private class AssetInputStream extends InputStream
    {

        private final StorageClient storageClient;
        private final CryptoKey downloadKey;

        private byte[] currentBuffer;
        private int position = 0;
        private int blockNum = 0;

        public AssetInputStream(
            final StorageClient storageClient,
            final WrappedKey containerKey)
                throws IOException
        {
            final WrappedKey wrappedAssetKey = assetMetadata.getAssetKey();
            final WrappedKey unwrappedAssetKey = wrappedAssetKey.unwrapWith(containerKey);
            downloadKey = new CryptoKey(unwrappedAssetKey);

            this.storageClient = storageClient;

            // The first block is fetched here, so creating the stream already calls the storage
            // service.
            downloadNextBlock();
        }

        @Override
        public int read()
            throws IOException
        {
            // A null buffer means blockNum reached getBlockCount(), which is also the state from
            // the start when the count is 0.
            if (currentBuffer == null || position >= currentBuffer.length)
            {
                return -1;
            }

            final int val = currentBuffer[position++] & 0xFF;

            // The next block is fetched as soon as the last byte is taken; e.g. with two 4-byte
            // blocks, the fourth read fetches block 1 and the ninth read returns -1.
            if (position == currentBuffer.length)
            {
                downloadNextBlock();
            }
            return val;
        }

        @Override
        public int available()
            throws IOException
        {
            if (currentBuffer == null || position >= currentBuffer.length)
            {
                return 0;
            }

            // Counts only the bytes left in the current block, not the blocks still to download.
            return (currentBuffer.length - position);
        }

        @Override
        public synchronized void reset()
            throws IOException
        {
            // Rewinds to the start of the asset by downloading block 0 again; no mark position is
            // used.
            position = 0;
            blockNum = 0;
            downloadNextBlock();
        }

        private void downloadNextBlock()
            throws IOException
        {
            // Clearing the buffer past the last block is what read and available treat as end of
            // stream.
            if (blockNum >= assetMetadata.getBlockCount())
            {
                currentBuffer = null;
                return;
            }

            try
            {            
                // blockNum moves on only after a download succeeds. If the download throws, the
                // next call asks for the same block again.
                final AssetBlock block = storageClient.downloadAssetBlock(
                    new DownloadAssetBlockRequest(
                        accessToken,
                        assetMetadata.getContainerId(),
                        assetMetadata.getAssetId(),
                        blockNum));
                blockNum++;

                position = 0;
                currentBuffer = block.getDecryptedContent(downloadKey).toByteArray();
            }
            catch(final StorageServiceException sse)
            {
                // Each service, connection or client failure is wrapped in IOException, the only
                // checked exception InputStream methods may throw.
                throw new IOException(
                    String.format(
                        "Received error from storage service while downloading next block: "
                        + "HTTP Status Code %d, Error Message %s, Message Code %s",
                        sse.getHTTPStatus(),
                        sse.getResponseErrorMessage(),
                        sse.getResponseMessageCode()),
                    sse);
            }
            catch(final StorageServiceConnectException ssce)
            {
                throw new IOException("Unable to call storage service to download next block", ssce);
            }
            catch(final StorageClientException sce)
            {
                throw new IOException("Client error while downloading next block", sce);
            }
        }
    }

    public Asset(
        final String accessToken,
        final AssetMultipartStreamWrapper multipartStream,
        final WrappedKey containerKey)
            throws IOException, StorageClientException
    {
        this.accessToken = accessToken;

        // The headers of the first part are read before its asset metadata, the same order used
        // for every later part.
        multipartStream.getHeaders();
        assetMetadata = multipartStream.getAssetMetadata();

        final WrappedKey wrappedAssetKey = assetMetadata.getAssetKey();
        final WrappedKey unwrappedAssetKey = wrappedAssetKey.unwrapWith(containerKey);
        final CryptoKey downloadKey = new CryptoKey(unwrappedAssetKey);

        final ByteArrayOutputStream decryptedOutputStream = new ByteArrayOutputStream();

        // After the metadata part, parts come in pairs: block metadata, then encrypted content.
        // Each pair is decrypted and appended, so the whole asset is held in memory.
        while (multipartStream.nextPart())
        {
            multipartStream.getHeaders();
            final BlockMetadata blockMetadata = multipartStream.getBlockMetadata();

            multipartStream.nextPart();
            multipartStream.getHeaders();

            final ByteArrayOutputStream blockContent = multipartStream.getContentPart();
            final AssetBlock block = new AssetBlock(blockMetadata, blockContent);
            decryptedOutputStream.write(
                block.getDecryptedContent(downloadKey).toByteArray());
        }

        decryptedStream = new ByteArrayInputStream(decryptedOutputStream.toByteArray());
    }

    public Asset(
        final String accessToken,
        final AssetMetadata assetMetadata,
        final StorageClient storageClient,
        final WrappedKey containerKey)
            throws IOException
    {
        this.accessToken = accessToken;
        this.assetMetadata = assetMetadata;

        decryptedStream = new AssetInputStream(storageClient, containerKey);
    }

    public AssetMetadata getAssetMetadata()
    {
        return assetMetadata;
    }

    /**
     * Returns the same stream each time, so a second reader continues where the first stopped
     * rather than starting over.
     */
    public InputStream getDecryptedStream()
        throws IOException
    {
        return decryptedStream;
    }
}
