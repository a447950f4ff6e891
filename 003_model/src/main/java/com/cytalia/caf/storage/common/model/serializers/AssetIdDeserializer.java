/*
 * Reads an AssetId from the current JSON token's text using AssetId.fromString, and returns null
 * for empty text.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.common.model.AssetId;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class AssetIdDeserializer extends JsonDeserializer<AssetId>
{

    @Override
    public AssetId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        final String assetIdString = jp.getText();
        // A JSON "" yields null instead of reaching fromString; non-empty text, even a run of
        // spaces, is parsed as is.
        if (StringUtils.isEmpty(assetIdString)) {
            return null;
        }
        return AssetId.fromString(jp.getText());
    }

}
