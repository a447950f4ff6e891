package com.cytalia.caf.storage.common.model.annotations;

import com.cytalia.caf.storage.common.model.validators.AssetIdValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated AssetId must be absent or a valid 32-hex-digit id; checked by {@link AssetIdValidator}.
 */
@Documented
@Constraint(validatedBy = AssetIdValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AssetIdAnnotation {

    String message() default "invalid asset id";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
