package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.common.model.Id;

import java.io.IOException;

public class IdSerializer extends JsonSerializer<Id>
{

    /**
     * Written as a JSON number, as RevIdSerializer does. IdDeserializer reads it back through the
     * token text.
     */
    @Override
    public void serialize(Id value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeNumber(value.value());
    }

}
