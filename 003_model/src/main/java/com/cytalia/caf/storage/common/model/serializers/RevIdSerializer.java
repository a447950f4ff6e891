/*
 * Writes a RevId as an unquoted JSON number taken from value(), not as a string; RevIdDeserializer
 * still reads it because it takes the token's text.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.common.model.RevId;

import java.io.IOException;

public class RevIdSerializer extends JsonSerializer<RevId>
{

    @Override
    public void serialize(RevId value, JsonGenerator jgen, SerializerProvider provider) throws IOException
    {
        jgen.writeNumber(value.value());
    }

}
