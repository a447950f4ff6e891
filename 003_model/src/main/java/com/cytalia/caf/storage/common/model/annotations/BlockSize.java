package com.cytalia.caf.storage.common.model.annotations;

import com.cytalia.caf.storage.common.model.validators.BlockSizeValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated block size must be absent or lie between AssetMetadata.MIN_BLOCK_SIZE and
 * AssetMetadata.MAX_BLOCK_SIZE; checked by {@link BlockSizeValidator}.
 */
@Documented
@Constraint(validatedBy = BlockSizeValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BlockSize {

    String message() default "invalid block size";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
