package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Provides a list of upload session metadata.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect
@JsonDeserialize(builder = SessionsMetadataList.Builder.class)
public final class SessionsMetadataList
{
    //region Fields
    private final List<SessionMetadata> entries;
    //endregion

    //region Properties
    @JsonProperty
    public int getCount() {
        // The count is always taken from the entries, so it cannot disagree with the list it
        // describes; no entries count as 0.
        return entries == null ? 0 : entries.size();
    }

    @JsonProperty
    public List<SessionMetadata> getEntries() {
        // Returns the list the builder was given, so later changes to that list also change
        // getCount.
        return entries;
    }
    //endregion

    //region Constructor
    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        private List<SessionMetadata> entries;

        @JsonProperty
        public Builder entries(final List<SessionMetadata> entries) {
            this.entries = entries;
            return this;
        }

        /**
         * Accepts the serialized count so that JSON written by this class reads back, then drops
         * it because getCount recomputes it.
         */
        @JsonProperty
        public Builder count(final int count) {
            return this;
        }

        public SessionsMetadataList build() {
            return new SessionsMetadataList(this);
        }
    }

    private SessionsMetadataList(final Builder builder)
    {
        entries = builder.entries;
    }
    //endregion
}
