/*
 * Names one entry to put into an asset map: the container comes from BaseContainerRequest, plus a
 * map id, key id and asset id, all set once by the constructor.
 */
package com.cytalia.caf.storage.sdk.model.requests;

public class PutAssetMapKeyEntryRequest extends BaseContainerRequest<PutAssetMapKeyEntryRequest> {
    private String mapId;
    private String keyId;
    private String assetId;

    /**
     * Assigns each id through its setter; none of them is checked, so nulls are stored as given.
     */
    public PutAssetMapKeyEntryRequest(final String accessToken, final String containerId, final String mapId, final String keyId, final String assetId) {
        super(accessToken, containerId);

        setMapId(mapId);
        setKeyId(keyId);
        setAssetId(assetId);
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(final String assetId) {
        this.assetId = assetId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(final String mapId) {
        this.mapId = mapId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(final String keyId) {
        this.keyId = keyId;
    }
}
