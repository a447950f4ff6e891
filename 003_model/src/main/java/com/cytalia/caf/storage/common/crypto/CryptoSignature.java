package com.cytalia.caf.storage.common.crypto;

import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.cytalia.caf.storage.common.model.ContentSignatureType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * A running content signature: the digest, of the algorithm a {@link ContentSignatureType} names, of all the bytes
 * passed to update since it was made or last read.
 */
public class CryptoSignature {

    private final MessageDigest digester;

    /**
     * @param signatureType the signature algorithm; UNKNOWN names none and throws CryptoException
     */
    public CryptoSignature(ContentSignatureType signatureType) {
        String algorithm;
        switch (signatureType) {
            case SHA1:
                algorithm = "SHA-1";
                break;
            case SHA256:
                algorithm = "SHA-256";
                break;
            case MD5:
                algorithm = "MD5";
                break;
            default:
                algorithm = signatureType.name();
        }
        try {
            digester = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoNoSuchAlgorithm, new String[]{signatureType.name(), algorithm}, e);
        }
    }

    public void update(byte[] bytes) {
        digester.update(bytes);
    }

    /**
     * Adds the first length bytes of the buffer.
     *
     * @param bytes the buffer
     * @param length the number of bytes to add
     */
    public void update(byte[] bytes, int length) {
        digester.update(bytes, 0, length);
    }

    /**
     * Completes the signature and starts a new one.
     *
     * @return the base64 form of the digest
     */
    public String digest() {
        return Base64.encodeBase64String(digester.digest());
    }
}
