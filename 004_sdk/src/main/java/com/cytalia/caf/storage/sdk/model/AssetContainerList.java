/*
 * Wraps a list of containers for JSON, with a count that is always worked out from the list and
 * never stored. Jackson deserializes the JSON through the Builder, which keeps the entries and
 * drops any count it is given.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/*
*   POJO wrapper for a list of {@link AssetContainer}
*/

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect()
@JsonDeserialize(builder = AssetContainerList.Builder.class)
public final class AssetContainerList
{
    /**
     * Computed on each call from the list, so it always matches the entries that are returned, for
     * example 3 for a three-element list.
     */
    @JsonProperty
    public int getCount(){return this.entries.size();}

    @JsonProperty
    public List<AssetContainer> getEntries() {return this.entries;}
    private final List<AssetContainer> entries;

    public static class Builder
    {
        /**
         * Starts as an empty list, so build() with no entries call gives a count of 0.
         */
        private List<AssetContainer> entries = new ArrayList<>();

        public Builder(){}

        @JsonProperty
        public Builder entries(List<AssetContainer> entries)
        {
            this.entries = entries;
            return this;
        }

        /**
         * Ignores its argument, so a serialized count is accepted when reading but never checked
         * against the entries.
         */
        @JsonProperty
        public Builder count(int count)
        {
            return this;
        }

        public AssetContainerList build()
        {
            return new AssetContainerList(this);
        }

    }

    private AssetContainerList(Builder builder)
    {
        // Keeps the Builder's list reference, so later changes to that list show through this
        // object.
        this.entries = builder.entries;
    }
}
