package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.sdk.model.AssetContainerAccess;

import java.util.List;

/**
 * Provides details for a request to add access control entries to an asset container.
 */
public class AddAssetContainerAccessControlEntriesRequest extends BaseContainerRequest<AddAssetContainerAccessControlEntriesRequest>
{
    /**
     * Held as passed, without a copy; null is accepted and stored.
     */
    private List<AssetContainerAccess> accessControlEntries;

    /**
     * Provides details for a request to add access control entries to an asset container.
     *
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param accessControlEntries The details for the access control entries that will be added to the asset container.
     *
     * @see AssetContainerAccess
     */
    public AddAssetContainerAccessControlEntriesRequest(final String accessToken,
                                                        final String containerId,
                                                        final List<AssetContainerAccess> accessControlEntries)
    {
        // The base constructor runs first, so the access token and container id are in place
        // before the entries are set.
        super(accessToken, containerId);

        // Goes through the setter, so a subclass override of setAccessControlEntries also runs
        // during construction.
        setAccessControlEntries(accessControlEntries);
    }

    /**
     * The details for the access control entries that will be added to the asset container.
     *
     * @see AssetContainerAccess
     */
    public List<AssetContainerAccess> getAccessControlEntries()
    {
        return accessControlEntries;
    }

    /**
     * The details for the access control entries that will be added to the asset container.
     *
     * @see AssetContainerAccess
     */
    public void setAccessControlEntries(final List<AssetContainerAccess> accessControlEntries)
    {
        this.accessControlEntries = accessControlEntries;
    }

    /**
     * The details for the access control entries that will be added to the asset container.
     *
     * @see AssetContainerAccess
     */
    public AddAssetContainerAccessControlEntriesRequest withAccessControlEntries(final List<AssetContainerAccess> accessControlEntries)
    {
        // Replaces the whole list rather than appending, and returns this for chaining.
        setAccessControlEntries(accessControlEntries);
        return this;
    }
}
