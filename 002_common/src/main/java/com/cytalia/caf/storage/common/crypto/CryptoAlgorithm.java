package com.cytalia.caf.storage.common.crypto;

/**
 * The cipher algorithms of the keys: REV1DATA keys encrypt data, REV1KEY keys encrypt other keys.
 */
public enum CryptoAlgorithm {
    NONE("", "", 0),
    UNKNOWN("", "", 0),
    REV1DATA("AES", "AES/CBC/PKCS5Padding", 256),
    REV1KEY("AES", "AES/CBC/PKCS5Padding", 128);

    private final String keyAlgorithm;
    private final String cipherAlgorithm;
    private final int keyLength;

    CryptoAlgorithm(String keyAlgorithm, String cipherAlgorithm, int keyLength) {
        this.keyAlgorithm = keyAlgorithm;
        this.cipherAlgorithm = cipherAlgorithm;
        this.keyLength = keyLength;
    }

    public String keyAlgorithm() {
        return keyAlgorithm;
    }

    public String cipherAlgorithm() {
        return cipherAlgorithm;
    }

    /**
     * @return the key length in bits
     */
    public int keyLength() {
        return keyLength;
    }
}
