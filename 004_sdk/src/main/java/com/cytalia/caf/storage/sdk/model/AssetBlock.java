/*
 * Holds one encrypted block and its metadata, either read from a multipart stream or given
 * directly. It decrypts the block on request with the asset's download key and the block's own key
 * from its metadata.
 */
package com.cytalia.caf.storage.sdk.model;

import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.util.BlockMultipartStreamWrapper;
import com.cytalia.caf.storage.sdk.util.EncryptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AssetBlock
{
    
    private final BlockMetadata blockMetadata;
    private final ByteArrayOutputStream blockContent;

    public AssetBlock(final BlockMultipartStreamWrapper multipartStream)
        throws IOException
    {
        // Parts are read in order: headers and block metadata first, then the next part's headers
        // and content.
        multipartStream.getHeaders();
        this.blockMetadata = multipartStream.getBlockMetadata();

        multipartStream.nextPart();
        multipartStream.getHeaders();
        this.blockContent = multipartStream.getContentPart();
    }

    public AssetBlock(final BlockMetadata blockMetadata, final ByteArrayOutputStream blockContent)
    {
        this.blockMetadata = blockMetadata;
        this.blockContent = blockContent;
    }

    public BlockMetadata getBlockMetadata()
    {
        return blockMetadata;
    }

    public OutputStream getBlockContent()
    {
        return blockContent;
    }

    public ByteArrayOutputStream getDecryptedContent(final CryptoKey downloadKey)
        throws IOException, StorageClientException
    {
        final byte[] decryptedBytes = EncryptionUtil.decryptBlock(
            blockContent.toByteArray(),
            downloadKey,
            blockMetadata.getBlockKey());

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(decryptedBytes.length);
        // Only the first getRawDataSize() decrypted bytes are kept; e.g. 4096 decrypted bytes with
        // a raw size of 4000 give 4000 bytes. A raw size larger than the decrypted length makes
        // write throw IndexOutOfBoundsException.
        outputStream.write(decryptedBytes, 0, blockMetadata.getRawDataSize().intValue());

        return outputStream;
    }
}
