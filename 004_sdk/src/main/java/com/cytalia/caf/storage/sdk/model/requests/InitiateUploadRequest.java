/*
 * Carries the inputs for starting an upload into a container: a name plus an optional description,
 * an asset key with its signature, a parent id, an asset type, creation and modification dates and
 * custom metadata. The access token and container id go to the BaseContainerRequest constructor,
 * and everything else is held here. Each optional value has a plain setter and a with-variant that
 * calls the setter and returns this, so calls can be chained after either constructor.
 */
package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.common.crypto.WrappedKey;

import java.util.Date;

public class InitiateUploadRequest extends BaseContainerRequest<InitiateUploadRequest> {
    private String name;
    private String description;
    private WrappedKey assetKey;
    private String assetKeySignature;
    private String parentId;
    private String assetType;
    private Date createdWhen;
    private Date modifiedWhen;
    /**
     * Held as one string exactly as given; nothing here parses or checks it.
     */
    private String customMetadata;

    /**
     * Leaves the asset key and its signature null until setAssetKey or withAssetKey supplies them.
     */
    public InitiateUploadRequest(final String accessToken, final String containerId, final String name) {
        super(accessToken, containerId);

        setName(name);
    }

    public InitiateUploadRequest(final String accessToken, final String containerId, final String name, final WrappedKey assetKey, final String assetKeySignature) {
        super(accessToken, containerId);

        setName(name);
        setAssetKey(assetKey, assetKeySignature);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public InitiateUploadRequest withName(final String name) {
        setName(name);
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public InitiateUploadRequest withDescription(final String description) {
        setDescription(description);
        return this;
    }

    public WrappedKey getAssetKey() {
        return assetKey;
    }

    public String getAssetKeySignature() {
        return assetKeySignature;
    }

    /**
     * The key and its signature can only be set together, so one can't be replaced without the
     * other; passing nulls clears both.
     */
    public void setAssetKey(final WrappedKey assetKey, final String assetKeySignature) {
        this.assetKey = assetKey;
        this.assetKeySignature = assetKeySignature;
    }

    public InitiateUploadRequest withAssetKey(final WrappedKey assetKey, final String assetKeySignature) {
        setAssetKey(assetKey, assetKeySignature);
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public InitiateUploadRequest withParentId(final String parentId) {
        setParentId(parentId);
        return this;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(final String assetType) {
        this.assetType = assetType;
    }

    public InitiateUploadRequest withAssetType(final String assetType) {
        setAssetType(assetType);
        return this;
    }

    /**
     * Returns a new Date on each call, or null when unset, so a caller changing the returned
     * object never alters the stored value.
     */
    public Date getCreatedWhen() {
        if (createdWhen == null) {
            return null;
        }

        // Defensive copy
        return new Date(createdWhen.getTime());
    }

    /**
     * Stores a copy rather than the caller's instance: after withCreatedWhen(d), a later
     * d.setTime(0) leaves this request's date unchanged. Null clears the field.
     */
    public void setCreatedWhen(final Date createdWhen) {
        if (createdWhen == null) {
            this.createdWhen = null;
        } else {
            // Defensive copy
            this.createdWhen = new Date(createdWhen.getTime());
        }
    }

    public InitiateUploadRequest withCreatedWhen(final Date createdWhen) {
        setCreatedWhen(createdWhen);
        return this;
    }

    /**
     * Uses the same copy-in and copy-out handling as the creation date, so the two dates behave
     * alike.
     */
    public Date getModifiedWhen() {
        if (modifiedWhen == null) {
            return null;
        }

        // Defensive copy
        return new Date(modifiedWhen.getTime());
    }

    public void setModifiedWhen(final Date modifiedWhen) {
        if (modifiedWhen == null) {
            this.modifiedWhen = null;
        } else {
            // Defensive copy
            this.modifiedWhen = new Date(modifiedWhen.getTime());
        }
    }

    public InitiateUploadRequest withModifiedWhen(final Date modifiedWhen) {
        setModifiedWhen(modifiedWhen);
        return this;
    }

    public String getCustomMetadata() {
        return customMetadata;
    }

    public void setCustomMetadata(final String customMetadata) {
        this.customMetadata = customMetadata;
    }

    public InitiateUploadRequest withCustomMetadata(final String customMetadata) {
        setCustomMetadata(customMetadata);
        return this;
    }
}
