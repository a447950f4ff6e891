package com.cytalia.caf.storage.common.crypto;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NullCipher;

/**
 * A stream that encrypts with a {@link CryptoKey} what it reads from another stream. The key is set to encrypt; its
 * padding is added when the other stream ends. A key of the NONE or UNKNOWN algorithm passes the bytes through, as
 * {@link CryptoKey#encrypt} does.
 */
public class CryptoInputStream extends CipherInputStream {

    public CryptoInputStream(InputStream in, CryptoKey key) {
        super(in, encryptingCipher(key));
    }

    private static Cipher encryptingCipher(CryptoKey key) {
        key.setMode(Cipher.ENCRYPT_MODE);
        Cipher cipher = key.getCipher();
        return cipher == null ? new NullCipher() : cipher;
    }
}
