/*
 * Writes an AssetId as a JSON string built from its toString, which is the text
 * AssetIdDeserializer passes to AssetId.fromString when reading.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.common.model.AssetId;

import java.io.IOException;

public class AssetIdSerializer extends JsonSerializer<AssetId>
{

    @Override
    public void serialize(AssetId value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
    {
        jgen.writeString(value.toString());
    }

}
