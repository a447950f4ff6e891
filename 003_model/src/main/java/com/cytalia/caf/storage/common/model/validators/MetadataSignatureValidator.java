package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.model.annotations.MetadataSignature;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.xml.bind.DatatypeConverter;

/**
 * A service to validate digital signatures.
 */
public class MetadataSignatureValidator implements ConstraintValidator<MetadataSignature, String> {
    
    /**
     * This method is invoked immediately before {@link #isValid} method.
     * 
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(MetadataSignature constraintAnnotation) { }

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
          // Only exactly 20 decoded bytes pass. That is 28 base64 characters ending in one '='.
          byte[] digitalSignature = DatatypeConverter.parseBase64Binary(value);
          // the signature must be exactly 20 bytes long
          if (digitalSignature.length == 20) {
              return true;
          } else {
              return false;
          }
      } catch (IllegalArgumentException ex) {
          // Input the decoder rejects is treated as invalid.
          return false;
      }
    }
    
}
