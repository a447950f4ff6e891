/*
 * Writes a String field that holds JSON text out as a real nested JSON object, by parsing the text
 * with JSONUtil and passing the resulting JSONObject to the generator.
 */
package com.cytalia.caf.storage.sdk.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.sdk.util.JSONUtil;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * This class is used to serialize custom metadata.
 */
public class JsonCustomMetadataSerializer extends JsonSerializer<String> {

    @Override
    public void serialize(String value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        try {
            // A null value parses to null, which the generator writes as JSON null.
            JSONObject jsonObject = JSONUtil.parseJson(value);
            jgen.writeObject(jsonObject);
        } catch (ParseException pex) {
            // Malformed text is rethrown as the IOException the signature allows, and the message
            // keeps the rejected value.
            throw new IOException("Could not serialize custom metadata: " + value, pex);
        }
    }

}
