/*
 * Carries everything needed to upload an asset in one call: a name and optional description, a
 * wrapped container key with the input stream of data, an optional separate asset key, and a
 * parent id, size, type, two dates and custom metadata. The token and container id go to
 * BaseContainerRequest. Every value has a getter, a setter and a with-variant that returns this
 * for chaining. The key and stream are set as a pair through setData.
 */
package com.cytalia.caf.storage.sdk.model.requests;

import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;

import java.io.InputStream;
import java.util.Date;

public class UploadAssetRequest extends BaseContainerRequest<UploadAssetRequest> {
    private String name;
    private String description;
    /**
     * A WrappedKey, unlike assetKey, which is a CryptoKey; the two are set by different methods
     * and never together.
     */
    private WrappedKey containerKey;
    private CryptoKey assetKey;
    /**
     * Kept by reference only: this class never reads, resets or closes the stream, so whoever
     * consumes the request decides when it is read and closed.
     */
    private InputStream inputStream;
    private String parentId;
    /**
     * Boxed, so it stays null unless withAssetSize or setAssetSize is called; nothing here
     * compares it with the stream's actual length.
     */
    private Long assetSize;
    private String assetType;
    private Date createdWhen;
    private Date modifiedWhen;
    private String customMetadata;

    /**
     * Leaves the container key and input stream null until setData or withData supplies them.
     */
    public UploadAssetRequest(final String accessToken, final String containerId, final String name) {
        super(accessToken, containerId);

        setName(name);
    }

    public UploadAssetRequest(final String accessToken, final String containerId, final String name, final WrappedKey containerKey, final InputStream inputStream) {
        super(accessToken, containerId);

        setName(name);
        setData(containerKey, inputStream);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public UploadAssetRequest withName(final String name) {
        setName(name);
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public UploadAssetRequest withDescription(final String description) {
        setDescription(description);
        return this;
    }

    public WrappedKey getContainerKey() {
        return containerKey;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * The key and stream are always replaced together, so passing a new stream means passing the
     * key again; nulls clear both.
     */
    public void setData(final WrappedKey containerKey, final InputStream inputStream) {
        this.containerKey = containerKey;
        this.inputStream = inputStream;
    }

    public UploadAssetRequest withData(final WrappedKey containerKey, final InputStream inputStream) {
        setData(containerKey, inputStream);
        return this;
    }

    public CryptoKey getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(final CryptoKey assetKey) {
        this.assetKey = assetKey;
    }

    public UploadAssetRequest withAssetKey(final CryptoKey assetKey) {
        setAssetKey(assetKey);
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(final String parentId) {
        this.parentId = parentId;
    }

    public UploadAssetRequest withParentId(final String parentId) {
        setParentId(parentId);
        return this;
    }

    public Long getAssetSize() {
        return assetSize;
    }

    public void setAssetSize(final Long assetSize) {
        this.assetSize = assetSize;
    }

    public UploadAssetRequest withAssetSize(final Long assetSize) {
        setAssetSize(assetSize);
        return this;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(final String assetType) {
        this.assetType = assetType;
    }

    public UploadAssetRequest withAssetType(final String assetType) {
        setAssetType(assetType);
        return this;
    }

    /**
     * Hands out a fresh Date on each call, or null when unset, matching the copy made on the way
     * in.
     */
    public Date getCreatedWhen() {
        if (createdWhen == null) {
            return null;
        }

        // Defensive copy
        return new Date(createdWhen.getTime());
    }

    /**
     * Copies the given Date, so a caller that later calls setTime on its own object does not
     * change the date stored here.
     */
    public void setCreatedWhen(final Date createdWhen) {
        if (createdWhen == null) {
            this.createdWhen = null;
        } else {
            // Defensive copy
            this.createdWhen = new Date(createdWhen.getTime());
        }
    }

    public UploadAssetRequest withCreatedWhen(final Date createdWhen) {
        setCreatedWhen(createdWhen);
        return this;
    }

    public Date getModifiedWhen() {
        if (modifiedWhen == null) {
            return null;
        }

        // Defensive copy
        return new Date(modifiedWhen.getTime());
    }

    /**
     * Copies the same way as setCreatedWhen; null clears the stored modification date.
     */
    public void setModifiedWhen(final Date modifiedWhen) {
        if (modifiedWhen == null) {
            this.modifiedWhen = null;
        } else {
            // Defensive copy
            this.modifiedWhen = new Date(modifiedWhen.getTime());
        }
    }

    public UploadAssetRequest withModifiedWhen(final Date modifiedWhen) {
        setModifiedWhen(modifiedWhen);
        return this;
    }

    public String getCustomMetadata() {
        return customMetadata;
    }

    public void setCustomMetadata(final String customMetadata) {
        this.customMetadata = customMetadata;
    }

    public UploadAssetRequest withCustomMetadata(final String customMetadata) {
        setCustomMetadata(customMetadata);
        return this;
    }
}
