/*
 * Holds one page of asset metadata entries, plus a skipTo string that is passed through unchanged,
 * for JSON transfer. Like AssetMetadata, it is read from JSON through its Builder.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetMetadataList.Builder.class)
public class AssetMetadataList
{
    private final List<AssetMetadata> entries;
    private String skipTo;

    /**
     * The count is computed from the list on every call and written to JSON, while the builder
     * discards any incoming count, so it always matches the entries. Entries must be non-null
     * whenever this is called or serialized.
     */
    @JsonProperty
    public int getCount() {
        return entries.size();
    }

    @JsonProperty
    public String getSkipTo() {
        return skipTo;
    }

    @JsonProperty
    public List<AssetMetadata> getEntries() {
        return entries;
    }

    public static class Builder
    {
        private List<AssetMetadata> entries;
        private String skipTo;

        @JsonProperty
        public Builder entries(final List<AssetMetadata> assetMetadatas) {
            this.entries = assetMetadatas;
            return this;
        }

        // Count is derived from the entries, so the incoming value is ignored
        @JsonProperty
        public Builder count(final int count) {
            return this;
        }

        @JsonProperty
        public Builder skipTo(final String skipTo) {
            this.skipTo = skipTo;
            return this;
        }

        public AssetMetadataList build() {
            return new AssetMetadataList(this);
        }

    }

    /**
     * Keeps the builder's list by reference; neither this class nor its Builder makes a copy of
     * it.
     */
    private AssetMetadataList(final Builder builder)
    {
        entries = builder.entries;
        skipTo = builder.skipTo;
    }
}
