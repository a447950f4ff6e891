/*
 * Carries one page of asset metadata entries together with an optional skipTo string, in a JSON
 * form that Jackson can read back. Jackson fills the Builder from JSON and then calls build(). The
 * count is not stored; it is worked out from the entries each time it is read. Any count that
 * arrives in the JSON is dropped by the Builder.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/*
* POJO wrapper for a list of {@link AssetMetadata}
*/
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetMapKeyEntry.Builder.class)
public final class AssetMapKeyEntry
{
    @JsonProperty
    public List<AssetMetadata> getEntries() {return this.entries;}
    private final List<AssetMetadata> entries;

    /**
     * Count is derived from entries on every call; no entries count as 0.
     */
    @JsonProperty
    public int getCount(){return this.entries == null ? 0 : this.entries.size();}

    /**
     * Passed through unchanged from the Builder; it is null when not set, and the key is then left
     * out of the JSON.
     */
    @JsonProperty
    public String getSkipTo(){return this.skipTo;}
    private String skipTo;

    public static class Builder
    {
        /**
         * Starts as null, not as an empty list, and getCount reports 0 for that case.
         */
        private List<AssetMetadata> entries;
        private String skipTo;

        public Builder(){}

        @JsonProperty
        public Builder entries(List<AssetMetadata> assetMetadataList)
        {
            this.entries = assetMetadataList;
            return this;
        }

        //Dummy method so that a serialized count is accepted on deserialization
        @JsonProperty
        public Builder count(int count)
        {
            return this;
        }

        /**
         * Takes any string, including null, and does not check it.
         */
        @JsonProperty
        public Builder skipTo(String skipTo)
        {
            this.skipTo = skipTo;
            return this;
        }

        public AssetMapKeyEntry build()
        {
            return new AssetMapKeyEntry(this);
        }

    }

    /**
     * Keeps the list reference it is given, so the caller and this object share the same list.
     */
    private AssetMapKeyEntry(Builder builder)
    {
        this.entries = builder.entries;
        this.skipTo = builder.skipTo;
    }
}
