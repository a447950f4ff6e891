/*
 * Describes metadata for one or several blocks of an upload, identified through BaseUploadRequest
 * by token, container and upload id.
 */
package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.sdk.model.BlockMetadata;

import java.util.Collection;
import java.util.Collections;

public class UploadBlockMetadataRequest extends BaseUploadRequest<UploadBlockMetadataRequest> {
    private Collection<BlockMetadata> blockMetadata;

    public UploadBlockMetadataRequest(final String accessToken, final String containerId, final String uploadId, final BlockMetadata blockMetadata) {
        super(accessToken, containerId, uploadId);

        // Wraps the single item in Collections.singletonList, which is immutable, so nothing can
        // be added to that list later through getBlockMetadata.
        setBlockMetadata(Collections.singletonList(blockMetadata));
    }

    public UploadBlockMetadataRequest(final String accessToken, final String containerId, final String uploadId, final Collection<BlockMetadata> blockMetadata) {
        super(accessToken, containerId, uploadId);

        setBlockMetadata(blockMetadata);
    }

    /**
     * Returns the stored collection itself, not a copy; changes the caller makes through it show
     * up in this request.
     */
    public Collection<BlockMetadata> getBlockMetadata() {
        return blockMetadata;
    }

    public void setBlockMetadata(final Collection<BlockMetadata> blockMetadata) {
        this.blockMetadata = blockMetadata;
    }

    public UploadBlockMetadataRequest withBlockMetadata(final Collection<BlockMetadata> blockMetadata) {
        setBlockMetadata(blockMetadata);
        return this;
    }
}
