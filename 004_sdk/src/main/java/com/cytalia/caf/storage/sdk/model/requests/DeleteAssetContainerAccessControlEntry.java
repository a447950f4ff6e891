package com.cytalia.caf.storage.sdk.model.requests;

/**
 * Provides details for a request to delete an access control entry from an asset container.
 */
public class DeleteAssetContainerAccessControlEntry extends BaseContainerRequest<DeleteAssetContainerAccessControlEntry>
{
    private final int entryId;

    /**
     * @param accessToken A valid access token.
     * @param containerId The ID of an asset container.
     * @param entryId The ID of the access control entry, as AssetContainerAccess.getId gives it.
     */
    public DeleteAssetContainerAccessControlEntry(final String accessToken,
                                                  final String containerId,
                                                  final int entryId)
    {
        super(accessToken, containerId);
        this.entryId = entryId;
    }

    /**
     * The ID of the access control entry.
     */
    public int getEntryId()
    {
        return entryId;
    }
}
