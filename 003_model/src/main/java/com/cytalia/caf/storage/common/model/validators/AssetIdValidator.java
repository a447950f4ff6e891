package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.model.AssetId;
import com.cytalia.caf.storage.common.model.annotations.AssetIdAnnotation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * A service to validate assetId.
 */
public class AssetIdValidator implements ConstraintValidator<AssetIdAnnotation, AssetId> {
    
    /**
     * This method is invoked immediately before {@link #isValid} method.
     * 
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(AssetIdAnnotation constraintAnnotation) { }

    /**
     * Implements the validation logic.
     * 
     * @param value the object to validate
     * @param constraintContext the constraint validator context
     * 
     * @return false if value does not pass the constraint
     */
    @Override
    public boolean isValid(AssetId value, ConstraintValidatorContext constraintContext) {
        // Delegates entirely to AssetId.isValid. Whatever that method accepts or rejects,
        // including a null AssetId, is exactly what this constraint accepts or rejects, so changes
        // there change every annotated field.
        return AssetId.isValid(value);
    }
}
