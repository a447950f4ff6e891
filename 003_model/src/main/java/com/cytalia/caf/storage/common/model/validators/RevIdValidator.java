package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.model.RevId;
import com.cytalia.caf.storage.common.model.annotations.RevIdAnnotation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * A service to validate revId.
 */
public class RevIdValidator implements ConstraintValidator<RevIdAnnotation, RevId> {
    
    /**
     * This method is invoked immediately before {@link #isValid} method.
     * 
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(RevIdAnnotation constraintAnnotation) { }

    /**
     * Implements the validation logic.
     * 
     * @param value the object to validate
     * @param constraintContext the constraint validator context
     * 
     * @return false if value does not pass the constraint
     */
    @Override
    public boolean isValid(RevId value, ConstraintValidatorContext constraintContext) {
        // Delegates entirely to RevId.isValid. Whatever that method accepts or rejects, including
        // a null RevId, is exactly what this constraint accepts or rejects, so changes there
        // change every annotated field.
        return RevId.isValid(value);
    }
}
