/*
 * Writes a StorageDeviceId as a JSON string using its toString, which is the text
 * StorageDeviceIdDeserializer later hands to StorageDeviceId.fromString.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.cytalia.caf.storage.common.model.StorageDeviceId;

import java.io.IOException;

public class StorageDeviceIdSerializer extends JsonSerializer<StorageDeviceId>
{

    @Override
    public void serialize(StorageDeviceId value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException
    {
        jgen.writeString(value.toString());
    }

}
