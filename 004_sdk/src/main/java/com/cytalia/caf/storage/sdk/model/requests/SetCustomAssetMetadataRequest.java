/*
 * Pairs an asset, identified through BaseAssetRequest by token, container and asset id, with a new
 * custom metadata string.
 */
package com.cytalia.caf.storage.sdk.model.requests;

public class SetCustomAssetMetadataRequest extends BaseAssetRequest<SetCustomAssetMetadataRequest> {
    private String customMetadata;

    /**
     * The constructor requires the metadata, but it can be replaced later with setCustomMetadata
     * or withCustomMetadata.
     */
    public SetCustomAssetMetadataRequest(final String accessToken, final String containerId, final String assetId, final String customMetadata) {
        super(accessToken, containerId, assetId);

        setCustomMetadata(customMetadata);
    }

    public String getCustomMetadata() {
        return customMetadata;
    }

    public void setCustomMetadata(final String customMetadata) {
        this.customMetadata = customMetadata;
    }

    public SetCustomAssetMetadataRequest withCustomMetadata(final String customMetadata) {
        setCustomMetadata(customMetadata);
        return this;
    }
}
