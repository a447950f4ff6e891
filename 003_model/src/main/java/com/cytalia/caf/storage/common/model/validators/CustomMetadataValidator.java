package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.model.annotations.CustomMetadata;
import com.cytalia.caf.storage.common.util.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.json.simple.JSONObject;

/**
 * A service to validate custom metadata.
 */
public class CustomMetadataValidator implements ConstraintValidator<CustomMetadata, JSONObject> {

    private static final int DEFAULT_MAX_SIZE = 512 * 1024; // use 512K as the default value

    /**
     * This method is invoked immediately before {@link #isValid} method.
     * 
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(CustomMetadata constraintAnnotation) { }

    /**
     * Implements the validation logic.
     * 
     * @param value the object to validate
     * @param constraintContext the constraint validator context
     * 
     * @return false if value does not pass the constraint
     */
    @Override
    public boolean isValid(JSONObject value, ConstraintValidatorContext constraintContext) {
        if (value == null) {
            return true;
        }

        // The limit is read on each call rather than in initialize. The DEFAULT_MAX_SIZE value is
        // used when the configuration gives none.
        final int MAX_SIZE = Configuration.getIntProperty("api.maxCustomMetadataSize", DEFAULT_MAX_SIZE);

        int size;
        // Doubling is guarded against int overflow. With the 512K default, the buffer starts at
        // 1,048,576 bytes; limits too large to double fall back to Integer.MAX_VALUE.
        if (MAX_SIZE < (Integer.MAX_VALUE - 1) / 2) {
            size = MAX_SIZE * 2;
        } else {
            size = Integer.MAX_VALUE;
        }

        // assume that the serialized custom metadata array will be less than 200% of the max allowed size
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(size)) {
            JsonSerializer.serialize(value, bos);

            String serializedMetadata = bos.toString("UTF-8");
            // The limit counts chars of the decoded string, not UTF-8 bytes, and is exclusive.
            // Serialized text of exactly MAX_SIZE chars fails.
            return ((serializedMetadata != null) && (serializedMetadata.length() < MAX_SIZE));

        } catch (UnsupportedEncodingException ex) {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // first. Any serialization failure rejects the value.
            return false;
        } catch (IOException ex) {
            return false;
        }        
    }
}
