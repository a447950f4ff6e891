/*
 * Passes a MessageCode, optional message arguments and an optional cause straight to
 * CoreException; WrappedKey throws it without a throws clause, so it is unchecked.
 */
package com.cytalia.caf.storage.common.crypto;

import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.MessageCode;

/**
 * A failure of a cipher, key or key store.
 */
public class CryptoException extends CoreException {

    /**
     * Fixed so serialized instances still read back after the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    public CryptoException(MessageCode messageCode) {
        super(messageCode);
    }

    public CryptoException(MessageCode messageCode, Throwable innerException) {
        super(messageCode, innerException);
    }

    public CryptoException(MessageCode messageCode, String[] args) {
        super(messageCode, args);
    }

    public CryptoException(MessageCode messageCode, String[] args, Throwable innerException) {
        super(messageCode, args, innerException);
    }
}
