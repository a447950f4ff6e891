/*
 * Holds the container (through BaseContainerRequest) and the id of the access key to revoke, with
 * a plain setter and a chainable with-variant for that id.
 */
package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides the details to request that an access key should be revoked.
 */
public class RevokeAssetContainerAccessKeyRequest extends BaseContainerRequest<RevokeAssetContainerAccessKeyRequest> {
    /**
     * Set by the constructor and replaceable afterwards; the value isn't checked here.
     */
    private String accessKeyId;

    public RevokeAssetContainerAccessKeyRequest(final String accessToken, final String containerId, final String accessKeyId) {
        super(accessToken, containerId);

        setAccessKeyId(accessKeyId);
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(final String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public RevokeAssetContainerAccessKeyRequest withAccessKeyId(final String accessKeyId) {
        setAccessKeyId(accessKeyId);
        return this;
    }
}
