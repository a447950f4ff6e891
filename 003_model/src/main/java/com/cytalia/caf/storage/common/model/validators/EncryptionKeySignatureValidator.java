package com.cytalia.caf.storage.common.model.validators;

import com.cytalia.caf.storage.common.model.annotations.EncryptionKeySignature;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.xml.bind.DatatypeConverter;

/**
 * A service to validate digital signatures.
 */
public class EncryptionKeySignatureValidator implements ConstraintValidator<EncryptionKeySignature, String> {
    
    /**
     * This method is invoked immediately before {@link #isValid} method.
     * 
     * @param constraintAnnotation the constraint annotation
     */
    @Override
    public void initialize(EncryptionKeySignature constraintAnnotation) { }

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
            // Only exactly 4 decoded bytes pass. That is an 8-character base64 string ending in
            // '=='.
            byte[] digitalSignature = DatatypeConverter.parseBase64Binary(value);
            // the signature must be exactly 4 bytes long
            if (digitalSignature.length == 4) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
             // This catches every Exception, not only IllegalArgumentException. Any failure while
             // decoding yields false instead of propagating.
             return false;
        }
    }
}
