package com.cytalia.caf.storage.common.crypto;

import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NullCipher;

/**
 * A stream that runs the cipher of a {@link CryptoKey}, in the mode the key is set to, on what is written and passes
 * the result to another stream. Close it to write the final block. A key of the NONE or UNKNOWN algorithm passes the
 * bytes through.
 */
public class CryptoOutputStream extends CipherOutputStream {

    public CryptoOutputStream(OutputStream out, CryptoKey key) {
        super(out, cipherOf(key));
    }

    private static Cipher cipherOf(CryptoKey key) {
        Cipher cipher = key.getCipher();
        return cipher == null ? new NullCipher() : cipher;
    }
}
