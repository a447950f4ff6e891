package com.cytalia.caf.storage.common.model.annotations;

import com.cytalia.caf.storage.common.model.validators.MetadataSignatureValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated string must be absent or the base64 form of a 20-byte signature; checked by {@link
 * MetadataSignatureValidator}.
 */
@Documented
@Constraint(validatedBy = MetadataSignatureValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MetadataSignature {

    String message() default "invalid metadata signature";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
