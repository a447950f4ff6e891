/*
 * Upload identifier held as a string whose 48-character form packs a 32-character asset id
 * followed by 16 hex digits of a revision. fromIds builds that form, getAssetId and getRevId split
 * it back, and isValid checks it; the constructors accept any string without checking. The nested
 * serializer and deserializer carry the id as a plain JSON string.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * An upload identifier.
 */
@JsonSerialize(using = UploadId.UploadIdSerializer.class)
@JsonDeserialize(using = UploadId.UploadIdDeserializer.class)
public final class UploadId
{
    /**
     * Built from the asset and revision placeholders through fromIds, so it has the same
     * 48-character layout as other ids.
     */
    public static final UploadId NONE = fromIds(AssetId.NONE, RevId.NO_REVISION);

    private final String id;

    public UploadId(final String uploadId) {
        this.id = uploadId;
    }

    /**
     * Copies the other id's string through toString; a null argument throws NullPointerException.
     */
    public UploadId(final UploadId uploadId) {
        this.id = uploadId.toString();
    }

    public AssetId getAssetId() {
        return getAssetIdFromUploadId(this.id);
    }

    public RevId getRevId() {
        return getRevIdFromUploadId(this.id);
    }

    @Override
    public String toString()
    {
        return this.id;
    }

    public boolean isValid() {
        return isValid(this.id);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;

        final UploadId otherUploadId = (UploadId)other;

        return Objects.equal(this.id, otherUploadId.id);
    }

    @Override
    public int hashCode() {

        return Objects.hashCode(this.id);
    }

    public static UploadId fromIds(AssetId assetId, RevId revId) {
        // %1$32s right-aligns the asset id's string in 32 characters, padding with leading spaces
        // if it is shorter, and %2$016x writes the revision as 16 zero-padded lowercase hex
        // digits, so revision 255 ends in 00000000000000ff.
        return new UploadId(String.format("%1$32s%2$016x", assetId.toString(), revId.value()));
    }

    public static AssetId getAssetIdFromUploadId(String uploadId) {
        // Any length other than 48 yields null instead of a partial parse; a null string throws
        // NullPointerException.
        if (uploadId.length() != 48) {
            return null;
        }

        return AssetId.fromString(uploadId.substring(0, 32));
    }

    public static RevId getRevIdFromUploadId(String uploadId) {
        if (uploadId.length() != 48) {
            return null;
        }

        // The last 16 characters are parsed as base 16; non-hex characters throw
        // NumberFormatException, which isValid turns into false.
        long revId = Long.parseLong(uploadId.substring(32), 16);

        return new RevId(revId);
    }

    public static boolean isValid(UploadId uploadId) {
        return isValid(uploadId.id);
    }

    public static boolean isValid(String uploadId) {
        if (null == uploadId) {
            // A null upload id is treated as valid.
            return true;
        }

        // Rejects wrong lengths here so the two getters below never hand null to the AssetId and
        // RevId checks.
        if (uploadId.length() != 48) {
            return false;
        }

        try {
            return AssetId.isValid(getAssetIdFromUploadId(uploadId))
                && RevId.isValid(getRevIdFromUploadId(uploadId));
        } catch (NumberFormatException nfex) {
            return false;
        }
    }

    public static class UploadIdSerializer extends JsonSerializer<UploadId>
    {
        @Override
        public void serialize(UploadId value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
        {
            if (value != null) {
                jgen.writeString(value.toString());
            }
        }
    }

    public static class UploadIdDeserializer extends JsonDeserializer<UploadId>
    {
        @Override
        public UploadId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
        {
            // The upload id is passed as a string within the JSON.
            String idString = jp.getText();
            // A null or empty JSON string becomes a null UploadId rather than an id with empty
            // text.
            if (StringUtils.isEmpty(idString)) {
                return null;
            }

            return new UploadId(idString);
        }
    }
}
