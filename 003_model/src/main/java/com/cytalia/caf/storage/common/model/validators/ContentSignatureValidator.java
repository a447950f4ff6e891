package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.model.annotations.ContentSignature;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.xml.bind.DatatypeConverter;

/**
 * A service to validate digital signatures.
 */
public class ContentSignatureValidator implements ConstraintValidator<ContentSignature, String> {
    
    /**
     * This method is invoked immediately before {@link #isValid} method.
     * 
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(ContentSignature constraintAnnotation) { }

    /**
     * Implements the validation logic.
     * 
     * @param value the object to validate
     * @param constraintContext the constraint validator context
     * 
     * @return false if value does not pass the constraint
     */
    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintContext) {
        // A null value passes this check. Making the field required takes a separate not-null
        // constraint.
        if (value == null) {
            return true;
        }
      try {
          // Only 16, 20 or 32 decoded bytes pass. For example, 32 bytes is 44 base64 characters
          // ending in one '=', and 16 bytes is 24 characters ending in '=='.
          byte[] digitalSignature = DatatypeConverter.parseBase64Binary(value);
          // accepted signature lengths in bytes
          if (digitalSignature.length == 32
                  || digitalSignature.length == 20
                  || digitalSignature.length == 16) {
              return true;
          } else {
              return false;
          }
      } catch (IllegalArgumentException ex) {
          // Input the decoder rejects is treated as invalid rather than surfacing as an error.
          return false;
      }
    }
}
