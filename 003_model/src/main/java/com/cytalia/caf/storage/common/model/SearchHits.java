/*
 * Wraps a list of search hits together with their count. Jackson reads it through the Builder,
 * whose hits setter copies the list into an immutable list and sets count to its size. NO_HITS is
 * a shared empty result.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

/**
 * Class that holds search results as a list of SearchHit model objects.
 * Also contains a count of items returned.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(builder = SearchHits.Builder.class)
public final class SearchHits {
    /**
     * A shared empty result, with count 0 and an empty list.
     */
    public static final SearchHits NO_HITS = new Builder()
            .count(0)
            .hits(Collections.emptyList())
            .build();

    /**
     * Stays null if the builder set neither count nor hits, and is then left out of the JSON.
     */
    private final Integer count;
    private final ImmutableList<SearchHit> hits;

    /**
     * Private constructor called by the Builder to produce an immutable
     * SearchHits object.
     * @param builder The object to use to build the SearchHits.
     */
    private SearchHits(final Builder builder){
        this.count = builder.count;
        this.hits = builder.hits;
    }

    @JsonProperty
    public Integer getCount() {
        return count;
    }

    @JsonProperty
    public List<SearchHit> getHits() {
        // Returns the ImmutableList itself, so any attempt to modify it throws
        // UnsupportedOperationException.
        return hits;
    }

    @Override
    public boolean equals(final Object other){
        if(other == null){
            return false;
        }
        if(getClass() != other.getClass()){
            return false;
        }
        final SearchHits otherSearchHits = (SearchHits)other;
        // Lists compare element by element, each by SearchHit.equals, which looks only at asset
        // and revision ids.
        return Objects.equal(count, otherSearchHits.count)
                && Objects.equal(hits, otherSearchHits.hits);
    }

    @Override
    public int hashCode(){
        return Objects.hashCode(count, hits);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("Count", count)
                .add("Hits", hits)
                .toString();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Builder {
        private Integer count;

        private ImmutableList<SearchHit> hits;

        @JsonProperty
        public Builder count(final Integer count) {
            this.count = count;
            return this;
        }

        @JsonProperty
        public Builder hits(final List<SearchHit> hits) {
            // copyOf throws NullPointerException for a null list or a null element.
            this.hits = ImmutableList.copyOf(hits);
            // Replaces any count set earlier. Jackson applies properties in input order, so
            // {"hits":[a,b],"count":5} ends with count 5, while the reverse order ends with 2.
            this.count = hits.size();
            return this;
        }

        /**
         * If hits was never set, getHits returns null.
         */
        public SearchHits build() {
            return new SearchHits(this);
        }
    }
}
