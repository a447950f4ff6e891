/*
 * Wraps a list of asset containers for JSON, exposing the list and its size as entries and count.
 * Jackson builds it through the nested Builder, which starts with an empty list.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsultes a list of asset container metadata models.
 *
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = AssetContainerList.Builder.class)
public final class AssetContainerList {

    private final List<AssetContainer> entries;

    @JsonProperty
    public int getCount() {
        return this.entries.size();
    }

    @JsonProperty
    public List<AssetContainer> getEntries() {
        return this.entries;
    }

    public static class Builder{
        private List<AssetContainer> entries = new ArrayList<>();

        @JsonProperty
        public Builder entries(final List<AssetContainer> entries) {
            this.entries = entries;
            return this;
        }

        /**
         * Accepts a count field from JSON and discards it, because getCount always derives the
         * size from the entries. Input with count 5 and two entries yields count 2.
         */
        @JsonProperty
        public Builder count(final int count)
        {
            return this;
        }

        public AssetContainerList build() {
            return new AssetContainerList(this);
        }
    }

    private AssetContainerList(final Builder builder)
    {
        this.entries = builder.entries;
    }
}
