/*
 * Builds a RevId from the current token's text with RevId.fromString, and returns null for empty
 * text.
 */
package com.cytalia.caf.storage.common.model.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.common.model.RevId;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class RevIdDeserializer extends JsonDeserializer<RevId>
{

    @Override
    public RevId deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        final String revIdString = jp.getText();
        if (StringUtils.isEmpty(revIdString)) {
            return null;
        }
        // getText on a numeric token returns its digits, so both the number written by
        // RevIdSerializer and a quoted string reach fromString.
        return RevId.fromString(jp.getText());
    }

}
