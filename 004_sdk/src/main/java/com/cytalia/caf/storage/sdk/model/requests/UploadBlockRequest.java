/*
 * Carries one block of upload data as an input stream together with its BlockMetadata, for the
 * upload named through BaseUploadRequest by token, container and upload id.
 */
package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.sdk.model.BlockMetadata;

import java.io.InputStream;

public class UploadBlockRequest extends BaseUploadRequest<UploadBlockRequest> {
    /**
     * Stored by reference; this class never reads or closes the stream.
     */
    private InputStream inputStream;
    private BlockMetadata blockMetadata;

    /**
     * Takes both the stream and the metadata up front and stores them as given, with no null
     * checks; each can later be swapped with its own setter or with-variant.
     */
    public UploadBlockRequest(final String accessToken, final String containerId, final String uploadId, final InputStream inputStream, final BlockMetadata blockMetadata) {
        super(accessToken, containerId, uploadId);

        setInputStream(inputStream);
        setBlockMetadata(blockMetadata);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(final InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public UploadBlockRequest withInputStream(final InputStream inputStream) {
        setInputStream(inputStream);
        return this;
    }

    public BlockMetadata getBlockMetadata() {
        return blockMetadata;
    }

    public void setBlockMetadata(final BlockMetadata blockMetadata) {
        this.blockMetadata = blockMetadata;
    }

    public UploadBlockRequest withBlockMetadata(final BlockMetadata blockMetadata) {
        setBlockMetadata(blockMetadata);
        return this;
    }
}
