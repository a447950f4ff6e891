/*
 * Reads a JSON string token as an ISO date through DateTimeUtil.parseIso and returns a
 * java.util.Date for fields bound to this deserializer.
 */
package com.cytalia.caf.storage.sdk.serializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.cytalia.caf.storage.sdk.util.DateTimeUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * This class is used to deserialize strings to Date objects.
 */
public class JsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        String dateString = jp.getText();
        try {
            return DateTimeUtil.parseIso(dateString);
        } catch (ParseException pex) {
            // The checked ParseException is wrapped in IOException, the only checked type
            // deserialize declares, and the message keeps the rejected text.
            throw new IOException("Could not deserialize date: " + dateString, pex);
        }
    }

}
