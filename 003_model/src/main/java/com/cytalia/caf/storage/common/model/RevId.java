package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.cytalia.caf.storage.common.model.serializers.RevIdDeserializer;
import com.cytalia.caf.storage.common.model.serializers.RevIdSerializer;

@JsonSerialize(using = RevIdSerializer.class)
@JsonDeserialize(using = RevIdDeserializer.class)
public class RevId extends Id {
    public RevId(final long value) {
        super(value);
    }

    public RevId(final Id value) {
        super(value);
    }
    /**
     * Method to generate new RevId
     * @return RevId
     */
    public static RevId generate() {
        return new RevId(IdGenerator.newId());
    }

    /**
     * Method to return RevId for a given value
     * @param aRevId
     * @return RevId
     */
    public static RevId fromString(String aRevId) {
        // Null, empty or non-numeric text throws NumberFormatException, which isValid(String)
        // turns into false.
        return new RevId(Long.parseLong(aRevId));
    }

    /**
     * Method to return the initial RevId.
     * @return RevId
     */
    public static RevId initial() {
        // Revisions count up from 1; nextRev adds one, so 1 becomes 2.
        return new RevId(1L);
    }

    public RevId nextRev() {
        return new RevId(value() + 1L);
    }

    /**
     * RevId indicating that there is no revision.
     */
    public static final RevId NO_REVISION = new RevId(-1);

    /**
     * Method to check if the value is a valid RevId
     * @param value
     * @return boolean
     */
    public static boolean isValid(final String value) {
        try {
            return isValid(fromString(value));
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Method to check if the RevId is valid
     * @param value
     * @return boolean
     */
    public static boolean isValid(final RevId value) {
        // A missing revision is accepted.
        if ( value == null )
            return true; //this is okay
        // Any long is at most Long.MAX_VALUE, so only negative values fail; "0" is valid and "-1"
        // is not.
        return value.value() >= 0L && value.value() <= Long.MAX_VALUE;
    }
}
