/*
 * Parses the current JSON token's text as a java.util.UUID and wraps it in a new UniqueId,
 * returning null for empty text.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.common.model.UniqueId;

import java.io.IOException;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class UniqueIdDeserializer extends JsonDeserializer<UniqueId>
{

    @Override
    public UniqueId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException
    {
        final String uidString = jp.getText();
        if (StringUtils.isEmpty(uidString)) {
            return null;
        }
        // UUID.fromString throws IllegalArgumentException for text that is not in the dashed
        // hexadecimal UUID form, such as "abc". That exception propagates out of deserialize
        // instead of becoming null.
        return new UniqueId(UUID.fromString(uidString));
    }
}
