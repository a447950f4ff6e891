/*
 * Holds a page of asset metadata with an optional skipTo string, and Jackson reads it from JSON
 * through the Builder. The count is never stored: it is taken from the entries list each time it
 * is read. The Builder ignores any incoming count, so the count in the JSON is there only for
 * readers of the output.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetMetadataList.Builder.class)
public class AssetMetadataList
{
    /**
     * Computed from the list on each call, for example 2 when two entries were given.
     */
    @JsonProperty
    public int getCount(){return this.entries.size();}

    @JsonProperty
    public String getSkipTo(){return this.skipTo;}
    private final String skipTo;

    @JsonProperty
    public List<AssetMetadata> getEntries() {return this.entries;}
    private final List<AssetMetadata> entries;

    /**
     * Entries start as null here, and nothing replaces them with an empty list before build().
     */
    public static class Builder
    {

        private List<AssetMetadata> entries;
        private String skipTo;

        public Builder()
        {}

        @JsonProperty
        public Builder entries(final List<AssetMetadata> assetMetadatas){
            this.entries = assetMetadatas;
            return this;
        }

        //Dummy method so that a serialized count is accepted on deserialization
        @JsonProperty
        public Builder count(int count)
        {
            return this;
        }

        /**
         * Accepts any string, null included; a null value is left out of the JSON.
         */
        @JsonProperty
        public Builder skipTo(String skipTo)
        {
            this.skipTo = skipTo;
            return this;
        }

        public AssetMetadataList build(){
            return new AssetMetadataList(this);
        }

    }

    /**
     * Keeps the caller's list reference rather than copying it, and skipTo is passed through
     * unchanged.
     */
    private AssetMetadataList(Builder builder)
    {
        this.entries = builder.entries;
        this.skipTo = builder.skipTo;
    }
}
