package com.cytalia.caf.storage.common.model.annotations;

import com.cytalia.caf.storage.common.model.validators.CustomMetadataValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated JSON object must be absent or serialize to fewer characters than the api.maxCustomMetadataSize
 * property (512K by default); checked by {@link CustomMetadataValidator}.
 */
@Documented
@Constraint(validatedBy = CustomMetadataValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomMetadata {

    String message() default "custom metadata too large";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
