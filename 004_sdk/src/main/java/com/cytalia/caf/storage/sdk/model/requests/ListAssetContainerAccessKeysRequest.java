package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides the details to request a list of a container's access keys.
 */
public class ListAssetContainerAccessKeysRequest extends BaseContainerRequest<ListAssetContainerAccessKeysRequest> {
    /**
     * Adds no fields. The token and container id held by the base class are all it carries.
     */
    public ListAssetContainerAccessKeysRequest(final String accessToken, final String containerId) {
        super(accessToken, containerId);
    }
}
