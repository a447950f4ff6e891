package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.common.model.UniqueId;

import java.io.IOException;

public class UniqueIdSerializer extends JsonSerializer<UniqueId>
{

    /**
     * Writes the UUID in its standard textual form, with dashes, which is the form
     * UniqueIdDeserializer reads through UUID.fromString.
     */
    @Override
    public void serialize(UniqueId value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
    {
        jgen.writeString(value.value().toString());
    }
}
