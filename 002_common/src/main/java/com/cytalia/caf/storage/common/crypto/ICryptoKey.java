package com.cytalia.caf.storage.common.crypto;

/**
 * A symmetric key that encrypts and decrypts.
 */
public interface ICryptoKey {

    /**
     * @return the length of the initialization vector in bits
     */
    int ivLength();

    /**
     * @return the length of the secret key in bits
     */
    int keyLength();

    byte[] encrypt(byte[] plainText);

    byte[] decrypt(byte[] cryptoText);

    byte[] getEncoded();
}
