package com.cytalia.caf.storage.common.model.annotations;

import com.cytalia.caf.storage.common.model.validators.RevIdValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated RevId must be absent or not negative; checked by {@link RevIdValidator}.
 */
@Documented
@Constraint(validatedBy = RevIdValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface RevIdAnnotation {

    String message() default "invalid revision id";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
