package com.cytalia.caf.storage.common.crypto;

import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.codec.binary.Base64;

/**
 * The portable form of a {@link CryptoKey}: its algorithm, key length, initialization vector and encoded secret key.
 * The encoded key is either plain (an unwrapped key) or encrypted by another key (a wrapped key). Its text form is
 * {@code ALGORITHM:keyLength:base64(iv):base64(encodedKey)}.
 */
public class WrappedKey {

    private static final String SEPARATOR = ":";

    private final CryptoAlgorithm keyAlgorithm;
    private final Integer keyLength;
    private final byte[] encodedKey;
    private final byte[] iv;

    @JsonCreator
    public WrappedKey(@JsonProperty("keyAlgorithm") CryptoAlgorithm keyAlgorithm,
            @JsonProperty("keyLength") Integer keyLength,
            @JsonProperty("encodedKey") byte[] encodedKey,
            @JsonProperty("iv") byte[] iv) {
        this.keyAlgorithm = keyAlgorithm;
        this.keyLength = keyLength;
        this.encodedKey = encodedKey;
        this.iv = iv;
    }

    /**
     * An unwrapped key holding the given key.
     *
     * @param key the key
     */
    public WrappedKey(CryptoKey key) {
        this(key.getCryptoAlgorithm(), key.keyLength(), key.getEncoded(), key.getIV());
    }

    /**
     * A key read back from its text form; a null text gives an empty key of the UNKNOWN algorithm, which does not
     * validate.
     *
     * @param text the text form
     */
    public WrappedKey(String text) {
        if (text == null) {
            keyAlgorithm = CryptoAlgorithm.UNKNOWN;
            keyLength = 0;
            encodedKey = null;
            iv = null;
            return;
        }
        String[] parts = text.split(SEPARATOR, -1);
        if (parts.length != 4) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidKey);
        }
        try {
            keyAlgorithm = CryptoAlgorithm.valueOf(parts[0]);
            keyLength = Integer.valueOf(parts[1]);
        } catch (IllegalArgumentException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidKey, e);
        }
        iv = Base64.decodeBase64(parts[2]);
        encodedKey = Base64.decodeBase64(parts[3]);
    }

    /**
     * Encrypts the encoded key with the given key.
     *
     * @param wrapper the key that wraps this one
     * @return the wrapped key
     */
    public WrappedKey wrapWith(CryptoKey wrapper) {
        return new WrappedKey(keyAlgorithm, keyLength, wrapper.encrypt(encodedKey), iv);
    }

    /**
     * Encrypts the encoded key with the given unwrapped key.
     *
     * @param wrapper the unwrapped key that wraps this one
     * @return the wrapped key
     */
    public WrappedKey wrapWith(WrappedKey wrapper) {
        return wrapWith(new CryptoKey(wrapper));
    }

    /**
     * Decrypts the encoded key with the key that wrapped it.
     *
     * @param wrapper the key that wrapped this one
     * @return the unwrapped key
     */
    public WrappedKey unwrapWith(CryptoKey wrapper) {
        return new WrappedKey(keyAlgorithm, keyLength, wrapper.decrypt(encodedKey), iv);
    }

    /**
     * Decrypts the encoded key with the unwrapped key that wrapped it.
     *
     * @param wrapper the unwrapped key that wrapped this one
     * @return the unwrapped key
     */
    public WrappedKey unwrapWith(WrappedKey wrapper) {
        return unwrapWith(new CryptoKey(wrapper));
    }

    /**
     * @return true if the algorithm is known, the key length is the algorithm's and the encoded key holds it
     */
    public boolean validate() {
        return keyAlgorithm != null && keyAlgorithm != CryptoAlgorithm.UNKNOWN && keyLength != null
                && keyLength == keyAlgorithm.keyLength() && iv != null && encodedKey != null
                && encodedKey.length >= keyLength / 8;
    }

    /**
     * The signature of a key: the base64 form of the first four bytes of the SHA-256 digest of its encoded key.
     *
     * @param key the key
     * @return the key signature
     */
    public static String computeKeySignature(CryptoKey key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getEncoded());
            return Base64.encodeBase64String(Arrays.copyOf(digest, 4));
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoNoSuchAlgorithm, e);
        }
    }

    @JsonProperty
    public CryptoAlgorithm getKeyAlgorithm() {
        return keyAlgorithm;
    }

    @JsonProperty
    public Integer getKeyLength() {
        return keyLength;
    }

    @JsonProperty
    public byte[] getEncodedKey() {
        return encodedKey;
    }

    @JsonProperty("iv")
    public byte[] getIV() {
        return iv;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WrappedKey)) {
            return false;
        }
        WrappedKey key = (WrappedKey) other;
        return keyAlgorithm == key.keyAlgorithm && Objects.equals(keyLength, key.keyLength)
                && Arrays.equals(encodedKey, key.encodedKey) && Arrays.equals(iv, key.iv);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyAlgorithm, keyLength, Arrays.hashCode(encodedKey), Arrays.hashCode(iv));
    }

    @Override
    public String toString() {
        return keyAlgorithm + SEPARATOR + keyLength + SEPARATOR + Base64.encodeBase64String(iv) + SEPARATOR
                + Base64.encodeBase64String(encodedKey);
    }
}
