/*
 * Converts a JSON token's text into an AssetContainerId through AssetContainerId.fromString, and
 * maps empty text to null instead of parsing it.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.common.model.AssetContainerId;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class AssetContainerIdDeserializer extends JsonDeserializer<AssetContainerId>
{

    @Override
    public AssetContainerId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        final String idString = jp.getText();
        // StringUtils.isEmpty is true for both null and "", so a "" value becomes a null id rather
        // than reaching fromString. Any other text, including whitespace, is passed through.
        if (StringUtils.isEmpty(idString)) {
            return null;
        }
        return AssetContainerId.fromString(idString);
    }
}
