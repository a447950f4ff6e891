package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.cytalia.caf.storage.common.model.serializers.IdSerializer;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * Represents the unique identifier for each Blob (or Content).
 */
@JsonSerialize( using = IdSerializer.class )
@JsonDeserialize( using = ContentId.Deserializer.class )
public final class ContentId extends Id
{
    /** Invalid ID */
    public static final ContentId NONE = ContentId.fromString("-1");

    public ContentId( final long id )
    {
        super( id );
    }

    public ContentId( final ContentId id )
    {
        super( id );
    }

    /**
     * Accepts only a decimal long and throws NumberFormatException for anything else. NONE is
     * built from "-1" through this method.
     */
    public static ContentId fromString( final String id )
    {
        return new ContentId( Long.parseLong( id ) );
    }

    /**
     * Generates an ID.
     *
     * @return the new identifier
     */
    public static ContentId generateId()
    {
        return new ContentId( IdGenerator.newId().value() );
    }

    /**
     * Custom deserialiser of a {@code ContentId}. Returns {@code null} if the JSON text is {@code null} or empty.
     */
    public static class Deserializer extends JsonDeserializer<ContentId>
    {
        @Override
        public ContentId deserialize( JsonParser jp, DeserializationContext ctxt ) throws IOException, JsonProcessingException
        {
            // getText returns the token text for a JSON string or a JSON number alike, so "42" and
            // 42 both read as id 42.
            final String idString = jp.getText();
            if ( StringUtils.isEmpty( idString ) )
            {
                return null;
            }

            return ContentId.fromString( idString );
        }
    }
}
