/*
 * Result of committing an upload: the upload id, the asset metadata, ranges of blocks still
 * missing, a client context string and a map of constituent asset statuses. Jackson builds it
 * through Builder, where the JSON key "missing" feeds missingBlocks, and writes it through the
 * getters, omitting null fields. Every field is fixed at build time except clientContext, which
 * setClientContext can change later. equals, hashCode and toString all cover the same five fields.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = UploadCommitResponse.Builder.class)
public final class UploadCommitResponse
{
    //region Fields
    private final UploadId uploadId;
    private final AssetMetadata assetMetadata;
    private final List<BlockRange> missingBlocks;
    /**
     * Not final, unlike the other fields, since setClientContext may replace it after
     * construction.
     */
    private String clientContext;
    private final Map<AssetId, AssetStatus> constituents;
    //endregion

    //region Properties
    @JsonProperty
    public UploadId getUploadId()
    {
        return this.uploadId;
    }

    @JsonProperty
    public AssetMetadata getAssetMetadata() {
        return this.assetMetadata;
    }

    /**
     * Exposed under the JSON key "missing" to match the builder's "missing" setter, so a
     * serialized response reads back into missingBlocks.
     */
    @JsonProperty("missing")
    public List<BlockRange> getMissing() {
        return this.missingBlocks;
    }

    /**
     * Because equals and hashCode include clientContext, changing it on an instance held in a
     * hash-based set or used as a map key leaves it filed under its old hash.
     */
    public void setClientContext(final String clientContext)
    {
        this.clientContext = clientContext;
    }

    @JsonProperty
    public String getClientContext()
    {
        return clientContext;
    }

    @JsonProperty
    public Map<AssetId, AssetStatus> getConstituents()
    {
        return this.constituents;
    }
    //endregion

    //region Constructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder
    {
        /**
         * Every builder field starts null, so any value not set stays null in the response and is
         * left out of the JSON.
         */
        private UploadId uploadId = null;
        private AssetMetadata assetMetadata = null;
        private List<BlockRange> missingBlocks = null;
        private String clientContext;
        private Map<AssetId, AssetStatus> constituents = null;

        @JsonProperty
        public Builder uploadId(final UploadId uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        @JsonProperty
        public Builder assetMetadata(final AssetMetadata assetMetadata) {
            this.assetMetadata = assetMetadata;
            return this;
        }

        @JsonProperty("missing")
        public Builder missingBlocks(final List<BlockRange> missing) {
            this.missingBlocks = missing;
            return this;
        }

        @JsonProperty
        public Builder clientContext(final String clientContext) {
            this.clientContext = clientContext;
            return this;
        }

        @JsonProperty
        public Builder constituents(final Map<AssetId, AssetStatus> constituents) {
            this.constituents = constituents;
            return this;
        }

        public UploadCommitResponse build()
        {
            return new UploadCommitResponse(this);
        }

    }

    /**
     * Stores the builder's references as given; the list and map are shared with whoever supplied
     * them, not copied.
     */
    private UploadCommitResponse(final Builder builder)
    {
        this.uploadId = builder.uploadId;
        this.assetMetadata = builder.assetMetadata;
        this.missingBlocks = builder.missingBlocks;
        this.clientContext = builder.clientContext;
        this.constituents = builder.constituents;
    }
    //endregion

    //region Overrides
    @Override
    public boolean equals(final Object other)
    {
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;

        final UploadCommitResponse otherResponse = (UploadCommitResponse)other;

        // Objects.equal treats two nulls as equal, so responses that leave the same fields unset
        // can still compare equal.
        return
            Objects.equal(this.uploadId, otherResponse.uploadId)
            && Objects.equal(this.assetMetadata, otherResponse.assetMetadata)
            && Objects.equal(this.missingBlocks, otherResponse.missingBlocks)
            && Objects.equal(this.clientContext, otherResponse.clientContext)
            && Objects.equal(this.constituents, otherResponse.constituents);
    }

    @Override
    public int hashCode() {

        // Hashes the same five fields that equals compares, keeping equal responses at equal hash
        // codes.
        return Objects.hashCode(this.uploadId, this.assetMetadata, this.missingBlocks, this.clientContext, this.constituents);
    }

    @Override
    public String toString()
    {
        // Labels each field with a readable name; Guava prints null fields as null rather than
        // skipping them.
        return MoreObjects.toStringHelper(this)
            .add("Upload Identifier", this.uploadId)
            .add("Asset Metadata", this.assetMetadata)
            .add("Missing Blocks", this.missingBlocks)
            .add("Client Context", this.clientContext)
            .add("Constituents", this.constituents)
            .toString();
    }
    //endregion
}
