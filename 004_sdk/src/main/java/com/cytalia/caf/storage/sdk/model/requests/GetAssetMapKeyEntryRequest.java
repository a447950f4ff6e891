package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to retrieve the entries for a key of an asset map.
 */
public class GetAssetMapKeyEntryRequest extends BaseContainerRequest<GetAssetMapKeyEntryRequest>
{
    private String mapId;
    private String keyId;
    /**
     * limit and skipTo are kept as strings and not parsed here, so a non-numeric value is stored
     * as given.
     */
    private String limit;
    private String skipTo;

    /**
     * Provides details for a request to retrieve the entries for a key of an asset map.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param mapId The ID of the map.
     * @param keyId The ID of the key for the map.
     * @param limit Restrict entries returned in the query to a given number.
     * @param skipTo The position from which to return entries.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     * @see com.cytalia.caf.storage.sdk.AssetUploadable
     * @see com.cytalia.caf.storage.sdk.AssetReadable
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public GetAssetMapKeyEntryRequest(final String accessToken,
                                      final String containerId,
                                      final String mapId,
                                      final String keyId,
                                      final String limit,
                                      final String skipTo) {

        // The container id is set by the base class first, then the four map fields are set in
        // order.
        super(accessToken, containerId);

        // This class has no chaining methods; fields change only through these setters.
        setMapId(mapId);
        setKeyId(keyId);
        setLimit(limit);
        setSkipTo(skipTo);

    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSkipTo() {
        return skipTo;
    }

    public void setSkipTo(String skipTo) {
        this.skipTo = skipTo;
    }
}
