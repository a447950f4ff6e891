package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.common.model.AssetContainerId;

import java.io.IOException;

public class AssetContainerIdSerializer extends JsonSerializer<AssetContainerId>
{

    /**
     * Writes the id as a JSON string of its 32-hex-digit toString form, which
     * AssetContainerIdDeserializer reads through AssetContainerId.fromString.
     */
    @Override
    public void serialize(AssetContainerId value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
    {
        jgen.writeString(value.toString());
    }

}
