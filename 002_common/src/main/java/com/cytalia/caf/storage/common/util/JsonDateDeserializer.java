package com.cytalia.caf.storage.common.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * This class is used to deserialize strings in the ISO format of {@link DateTimeSupport} to Date objects.
 */
public class JsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        String dateString = jp.getText();
        try {
            return DateTimeSupport.parseIso(dateString);
        } catch (ParseException pex) {
            throw new IOException("Could not deserialize date: " + dateString, pex);
        }
    }
}
