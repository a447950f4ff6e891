/*
 * Converts the current JSON token's text into a StorageDeviceId through
 * StorageDeviceId.fromString, and returns null when the text is empty.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.common.model.StorageDeviceId;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class StorageDeviceIdDeserializer extends JsonDeserializer<StorageDeviceId>
{

    @Override
    public StorageDeviceId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        final String deviceIdString = jp.getText();
        // isEmpty covers null and "", so an empty device id in JSON deserializes to null, while
        // any other text, whitespace included, goes on to the parser.
        if (StringUtils.isEmpty(deviceIdString)) {
            return null;
        }
        return StorageDeviceId.fromString(jp.getText());
    }

}
