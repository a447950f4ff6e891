/*
 * Request for listing asset containers, carrying only the access token given to
 * BaseStorageRequest.
 */
package com.cytalia.caf.storage.sdk.model.requests;

public class ListAssetContainersRequest extends BaseStorageRequest<ListAssetContainersRequest> {
    public ListAssetContainersRequest(final String accessToken) {
        super(accessToken);
    }
}
