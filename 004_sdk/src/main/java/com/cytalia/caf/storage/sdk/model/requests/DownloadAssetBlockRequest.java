package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to download a block for an asset.
 */
public class DownloadAssetBlockRequest extends BaseAssetRequest<DownloadAssetBlockRequest>
{
    /**
     * A primitive, so it always holds a value. It is stored as given with no range check, so
     * negative numbers are accepted.
     */
    private int blockNumber;

    /**
     * Provides details for a request to download a block for an asset.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param assetId The ID of an asset.
     * @param blockNumber The number of a single block to download.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public DownloadAssetBlockRequest(final String accessToken,
                                     final String containerId,
                                     final String assetId,
                                     final int blockNumber)
    {
        super(accessToken, containerId, assetId);

        // The block number is set after the base class has stored the token and identifiers.
        setBlockNumber(blockNumber);
    }

    /**
     * The number of a single block to download.
     *
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     */
    public int getBlockNumber()
    {
        return blockNumber;
    }

    /**
     * The number of a single block to download.
     *
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     */
    public void setBlockNumber(final int blockNumber)
    {
        this.blockNumber = blockNumber;
    }

    /**
     * The number of a single block to download.
     *
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     */
    public DownloadAssetBlockRequest withBlockNumber(final int blockNumber)
    {
        setBlockNumber(blockNumber);
        return this;
    }
}
