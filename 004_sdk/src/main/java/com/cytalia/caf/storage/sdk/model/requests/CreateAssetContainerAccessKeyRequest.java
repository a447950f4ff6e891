package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.sdk.model.AccessPermissionType;
import com.cytalia.caf.storage.sdk.model.KeyUsageScope;

import java.util.List;

/**
 * Provides details for a request to create the encryption keys to use when uploading and downloading assets.
 */
public class CreateAssetContainerAccessKeyRequest extends BaseContainerRequest<CreateAssetContainerAccessKeyRequest>
{
    private List<AccessPermissionType> permissions;
    /**
     * A wrapper, so null (not set, the state after construction) stays distinct from zero.
     */
    private Integer timeToLive;
    /**
     * keyScope and scopeTo change only together, through setScope or withScope.
     */
    private KeyUsageScope keyScope;
    private String scopeTo;

    /**
     * Provides details for a request to create the encryption keys to use when uploading and downloading assets.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param permissions The permissions to apply to the encryption keys.
     *
     * @see com.cytalia.caf.storage.sdk.AssetContainerManageable
     * @see com.cytalia.caf.storage.sdk.AssetContainerAccessible
     */
    public CreateAssetContainerAccessKeyRequest(final String accessToken,
                                                final String containerId,
                                                final List<AccessPermissionType> permissions)
    {
        super(accessToken, containerId);

        // The permissions list is held as passed, without a copy; null is accepted.
        setPermissions(permissions);
    }

    /**
     * The permissions to apply to the encryption keys created from this request.
     */
    public List<AccessPermissionType> getPermissions()
    {
        return permissions;
    }

    /**
     * The permissions to apply to the encryption keys created from this request.
     */
    public void setPermissions(final List<AccessPermissionType> permissions)
    {
        this.permissions = permissions;
    }

    /**
     * The permissions to apply to the encryption keys created from this request.
     */
    public CreateAssetContainerAccessKeyRequest withTimestamp(final List<AccessPermissionType> permissions)
    {
        // Despite its name, this replaces the permissions list and returns this for chaining.
        setPermissions(permissions);
        return this;
    }

    /**
     * The length of time that the generated encryption key should be valid for.
     */
    public Integer getTimeToLive()
    {
        return timeToLive;
    }

    /**
     * The length of time that the generated encryption key should be valid for.
     */
    public void setTimeToLive(final Integer timeToLive)
    {
        this.timeToLive = timeToLive;
    }

    /**
     * The length of time that the generated encryption key should be valid for.
     */
    public CreateAssetContainerAccessKeyRequest withTimeToLive(final Integer timeToLive)
    {
        setTimeToLive(timeToLive);
        return this;
    }

    /**
     * The scope of what the key can be used for.
     *
     * @see KeyUsageScope
     */
    public KeyUsageScope getKeyScope()
    {
        return keyScope;
    }


    /**
     * A piece of data that can be used in conjunction with the key scope to determine where this key can be used.
     */
    public String getScopeTo()
    {
        return scopeTo;
    }

    /**
     * Dictate the scope of the key and what the scoping is to bind it to.
     *
     * @param keyScope The scope of what the key can be used for.
     * @param scopeTo The data the key scope binds the key to.
     *
     * @see #getKeyScope()
     */
    public void setScope(final KeyUsageScope keyScope, final String scopeTo)
    {
        // Both values are replaced on every call; null for either one clears it.
        this.keyScope = keyScope;
        this.scopeTo = scopeTo;
    }

    /**
     * Dictate the scope of the key and what the scoping is to bind it to.
     *
     * @param keyScope The scope of what the key can be used for.
     * @param scopeTo The data the key scope binds the key to.
     *
     * @see #getKeyScope()
     */
    public CreateAssetContainerAccessKeyRequest withScope(final KeyUsageScope keyScope, final String scopeTo)
    {
        setScope(keyScope, scopeTo);
        return this;
    }
}
