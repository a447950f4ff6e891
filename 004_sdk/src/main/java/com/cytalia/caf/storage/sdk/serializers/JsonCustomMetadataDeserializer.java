/*
 * Turns a JSON object read from the input into its compact JSON text, so a String field of custom
 * metadata keeps the whole object as one string.
 */
package com.cytalia.caf.storage.sdk.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import org.json.simple.JSONObject;

/**
 * This class is used to deserialize custom metadata.
 */
public class JsonCustomMetadataDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        JSONObject jsonObject = jp.readValueAs(JSONObject.class);
        // A JSON null yields no object, so the field stays null.
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.toJSONString();

    }

}
