/*
 * Turns the current JSON token's text into an Id through Id.fromString, and gives null when the
 * text is empty.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.common.model.Id;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class IdDeserializer extends JsonDeserializer<Id>
{

    @Override
    public Id deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        final String idString = jp.getText();
        // Because of the isEmpty guard, "" becomes null without calling Id.fromString, while blank
        // but non-empty text still reaches the parser.
        if (StringUtils.isEmpty(idString)) {
            return null;
        }
        return Id.fromString(idString);
    }
}
