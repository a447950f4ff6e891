/*
 * Identifies one asset map entry to remove by container, map id, key id and asset id; it has the
 * same fields as the put request but offers only plain setters, with no with-methods.
 */
package com.cytalia.caf.storage.sdk.model.requests;

public class RemoveAssetMapKeyEntryRequest extends BaseContainerRequest<RemoveAssetMapKeyEntryRequest> {
    private String mapId;
    private String keyId;
    private String assetId;

    /**
     * Stores the three ids through the setters without any checks.
     */
    public RemoveAssetMapKeyEntryRequest(final String accessToken, final String containerId, final String mapId, final String keyId, final String assetId) {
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
