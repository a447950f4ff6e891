/*
 * Collects changes to a container's settings: name, description, two permission flags and custom
 * metadata. The constructor takes only the token and container id, so every other field starts
 * null and is filled through setters or chained with-methods.
 */
package com.cytalia.caf.storage.sdk.model.requests;

public class UpdateAssetContainerRequest extends BaseContainerRequest<UpdateAssetContainerRequest> {
    private String name;
    private String description;
    /**
     * Boxed Boolean rather than boolean, so each flag can stay null, a state distinct from both
     * true and false.
     */
    private Boolean allowHardDelete;
    private Boolean allowVersioning;
    private String customMetadata;

    /**
     * No field beyond the container is required; a request built with just this constructor
     * carries nulls for all five settings.
     */
    public UpdateAssetContainerRequest(final String accessToken, final String containerId) {
        super(accessToken, containerId);
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public UpdateAssetContainerRequest withName(final String name) {
        setName(name);
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public UpdateAssetContainerRequest withDescription(final String description) {
        setDescription(description);
        return this;
    }

    public Boolean getAllowHardDelete() {
        return allowHardDelete;
    }

    public void setAllowHardDelete(final Boolean allowHardDelete) {
        this.allowHardDelete = allowHardDelete;
    }

    /**
     * Returns this, so for example new UpdateAssetContainerRequest(t,
     * c).withName(n).withAllowHardDelete(true) sets two fields and leaves the other three null.
     */
    public UpdateAssetContainerRequest withAllowHardDelete(final Boolean allowHardDelete) {
        setAllowHardDelete(allowHardDelete);
        return this;
    }

    public Boolean getAllowVersioning() {
        return allowVersioning;
    }

    public void setAllowVersioning(final Boolean allowVersioning) {
        this.allowVersioning = allowVersioning;
    }

    public UpdateAssetContainerRequest withAllowVersioning(final Boolean allowVersioning) {
        setAllowVersioning(allowVersioning);
        return this;
    }

    public String getCustomMetadata() {
        return customMetadata;
    }

    public void setCustomMetadata(final String customMetadata) {
        this.customMetadata = customMetadata;
    }

    public UpdateAssetContainerRequest withCustomMetadata(final String customMetadata) {
        setCustomMetadata(customMetadata);
        return this;
    }
}
