package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.model.AssetMetadata;
import com.cytalia.caf.storage.common.model.annotations.BlockSize;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * A service to validate block sizes.
 */
public class BlockSizeValidator implements ConstraintValidator<BlockSize, Long> {

    /**
     * This method is invoked immediately before {@link #isValid} method.
     *
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(BlockSize constraintAnnotation) { }

    /**
     * Implements the validation logic.
     *
     * @param value the object to validate
     * @param constraintContext the constraint validator context
     *
     * @return false if value does not pass the constraint
     */
    @Override
    public boolean isValid(Long value, ConstraintValidatorContext constraintContext) {
        // A null value passes this check; the default block size then applies.
        if (value == null) {
            return true;
        }
        // Both bounds are inclusive: 524288 and 4194304 pass, 524287 and 4194305 fail.
        return value >= AssetMetadata.MIN_BLOCK_SIZE && value <= AssetMetadata.MAX_BLOCK_SIZE;
    }
}
