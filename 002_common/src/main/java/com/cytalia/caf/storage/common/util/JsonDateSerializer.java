package com.cytalia.caf.storage.common.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

/**
 * This class is used to serialize Date objects to strings in the ISO format of {@link DateTimeSupport}.
 */
public class JsonDateSerializer extends com.fasterxml.jackson.databind.JsonSerializer<Date> {

    @Override
    public void serialize(Date date, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(DateTimeSupport.formatIso(date));
    }
}
