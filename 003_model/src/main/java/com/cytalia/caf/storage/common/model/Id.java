package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Objects;
import com.cytalia.caf.storage.common.model.serializers.IdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.IdSerializer;

/**
 * A numeric identifier: users, realms, roles, sessions and uploads, and the base of RevId, ContentId and
 * StorageDeviceId.
 */
@JsonSerialize(using = IdSerializer.class)
@JsonDeserialize(using = IdDeserializer.class)
public class Id
{
    /**
     * The absent identifier, 0.
     */
    public static final Id NONE = new Id(0L);

    private final long value;

    public Id(final long value)
    {
        this.value = value;
    }

    public Id(final Id other)
    {
        this(other.value());
    }

    /**
     * Gets the value of the identifier.
     * @return The long value of the identifier
     */
    public long value()
    {
        return value;
    }

    /**
     * Parses the decimal text of an identifier; anything else throws NumberFormatException.
     */
    public static Id fromString(final String value)
    {
        return new Id(Long.parseLong(value));
    }

    @Override
    public String toString()
    {
        return Long.toString(value);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;
        return value == ((Id)other).value;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(value);
    }
}
