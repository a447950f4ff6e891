package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.sdk.model.AssetContainerAccess;

import java.util.List;

/**
 * Provides details for a request to create an asset container.
 */
public class CreateAssetContainerRequest extends BaseStorageRequest<CreateAssetContainerRequest>
{
    /**
     * Only the name is set by the constructor; every other field starts as null.
     */
    private String name;
    private String description;
    /**
     * The two flags are Boolean wrappers with three states. Null means not specified and is
     * distinct from false.
     */
    private Boolean allowHardDelete;
    private Boolean allowVersioning;
    /**
     * Kept as a plain string; its content is not parsed or checked here.
     */
    private String customMetadata;
    /**
     * Held as passed, without a copy; null is accepted and stored.
     */
    private List<AssetContainerAccess> accessControlList;

    /**
     * @param accessToken A valid access token.
     * @param name The unique name of the asset container.
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public CreateAssetContainerRequest(final String accessToken,
                                       final String name)
    {
        // Only the access token goes to the base class; this request has no container id.
        super(accessToken);

        // Uses the setter, so a subclass override of setName also runs during construction.
        setName(name);
    }

    /**
     * The unique name of the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public String getName()
    {
        return name;
    }

    /**
     * The unique name of the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * The unique name of the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public CreateAssetContainerRequest withName(final String name)
    {
        setName(name);
        return this;
    }

    /**
     * A brief description of the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * A brief description of the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public void setDescription(final String description)
    {
        this.description = description;
    }

    /**
     * A brief description of the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public CreateAssetContainerRequest withDescription(final String description)
    {
        setDescription(description);
        return this;
    }

    /**
     * If hard delete is enabled on the container or not. False indicates soft delete.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public Boolean getAllowHardDelete()
    {
        return allowHardDelete;
    }

    /**
     * If hard delete is enabled on the container or not. False indicates soft delete.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public void setAllowHardDelete(final Boolean allowHardDelete)
    {
        // Null resets the flag to the not-specified state.
        this.allowHardDelete = allowHardDelete;
    }

    /**
     * If hard delete is enabled on the container or not. False indicates soft delete.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public CreateAssetContainerRequest withAllowHardDelete(final Boolean allowHardDelete)
    {
        setAllowHardDelete(allowHardDelete);
        return this;
    }

    /**
     * If versioning is enabled on the container or not.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public Boolean getAllowVersioning()
    {
        return allowVersioning;
    }

    /**
     * If versioning is enabled on the container or not.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public void setAllowVersioning(final Boolean allowVersioning)
    {
        // Null resets the flag to the not-specified state.
        this.allowVersioning = allowVersioning;
    }

    /**
     * If versioning is enabled on the container or not.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public CreateAssetContainerRequest withAllowVersioning(final Boolean allowVersioning)
    {
        setAllowVersioning(allowVersioning);
        return this;
    }

    /**
     * Optional custom data to store with the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public String getCustomMetadata()
    {
        return customMetadata;
    }

    /**
     * Optional custom data to store with the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public void setCustomMetadata(final String customMetadata)
    {
        this.customMetadata = customMetadata;
    }

    /**
     * Optional custom data to store with the asset container.
     *
     * @see com.cytalia.caf.storage.sdk.AssetManageable
     */
    public CreateAssetContainerRequest withCustomMetadata(final String customMetadata)
    {
        setCustomMetadata(customMetadata);
        return this;
    }

    /**
     * The set of access control restrictions to create on the asset container.
     *
     * @see AssetContainerAccess
     */
    public List<AssetContainerAccess> getAccessControlList()
    {
        return accessControlList;
    }

    /**
     * The set of access control restrictions to create on the asset container.
     *
     * @see AssetContainerAccess
     */
    public void setAccessControlList(final List<AssetContainerAccess> accessControlList)
    {
        this.accessControlList = accessControlList;
    }

    /**
     * The set of access control restrictions to create on the asset container.
     *
     * @see AssetContainerAccess
     */
    public CreateAssetContainerRequest withAccessControlList(final List<AssetContainerAccess> accessControlList)
    {
        // Replaces the whole list rather than adding to it, and returns this for chaining.
        setAccessControlList(accessControlList);
        return this;
    }
}
