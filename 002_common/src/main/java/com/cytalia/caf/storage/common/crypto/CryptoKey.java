package com.cytalia.caf.storage.common.crypto;

import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * A generalized cypher key, combining a secret key, an initialization vector and a {@link CryptoAlgorithm} that
 * provides the information needed to set up the Java Cypher service.
 * <p>
 * The key can be used to encrypt and decrypt data, or to generate a {@link WrappedKey}. This provides a mechanism to
 * add multiple tiers to the key architecture.
 * </p>
 */
public class CryptoKey implements ICryptoKey {

    private CryptoAlgorithm algorithm;
    private SecretKey secretKey;
    private IvParameterSpec initializationVector;
    private Cipher cipher;
    private static byte[] DEFAULT_IV = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    public static final int IV_LENGTH = 128;

    /**
     * Unwrap the customer key with the master key of the given generation, then unwrap the user key with it.
     *
     * @param wrappedUserKey The user key to be unwrapped
     * @param wrappedCustomerKey The customer key used to unwrap the user key
     * @param mekGeneration The master key generation
     * @return The unwrapped user key
     */
    public static WrappedKey getUnwrappedUserKey(WrappedKey wrappedUserKey, WrappedKey wrappedCustomerKey,
            int mekGeneration) {
        WrappedKey unwrappedCustomerKey = wrappedCustomerKey.unwrapWith(CryptoMEK.getMEK(mekGeneration));
        return wrappedUserKey.unwrapWith(unwrappedCustomerKey);
    }

    /**
     * Constructor for CryptoKey. This will generate a random secret key and random initiation vector.
     *
     * @param anAlgorithm The cypher algorithm to be used with this key.
     */
    public CryptoKey(CryptoAlgorithm anAlgorithm) {

        //Set up algorithm
        algorithm = anAlgorithm;
        String algorithmStrings[] = new String[2];
        algorithmStrings[0] = algorithm.keyAlgorithm();
        algorithmStrings[1] = algorithm.cipherAlgorithm();
        //make the key and iv arrays
        generateSecretKey(algorithmStrings);
        if (algorithm.equals(CryptoAlgorithm.NONE) || algorithm.equals(CryptoAlgorithm.UNKNOWN)) {
            // Set up a minimal dummy initialization
            initializationVector = new IvParameterSpec(new byte[0]);
        } else {
            // Make a random IV
            SecureRandom ivGenerator = new SecureRandom();
            byte[] iv = new byte[ivLength() / 8];
            ivGenerator.nextBytes(iv);
            initializationVector = new IvParameterSpec(iv);
        }
        //Initialize the cypher and set its mode
        initCipher(Cipher.ENCRYPT_MODE, algorithmStrings);
    }

    /**
     * Constructor for CryptoKey that may use the defined IV.
     *
     * @param anAlgorithm The cypher algorithm to be used with this key.
     * @param useDefaultIV use default iv if true
     */
    public CryptoKey(CryptoAlgorithm anAlgorithm, boolean useDefaultIV) {

        //Set up algorithm
        algorithm = anAlgorithm;
        String algorithmStrings[] = new String[2];
        algorithmStrings[0] = algorithm.keyAlgorithm();
        algorithmStrings[1] = algorithm.cipherAlgorithm();
        //make the key and iv arrays
        generateSecretKey(algorithmStrings);
        if (algorithm.equals(CryptoAlgorithm.NONE) || algorithm.equals(CryptoAlgorithm.UNKNOWN)) {
            // Set up a minimal dummy initialization
            initializationVector = new IvParameterSpec(new byte[0]);
        } else if (useDefaultIV) {
            if (DEFAULT_IV.length != 16) {
                throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter);
            }
            initializationVector = new IvParameterSpec(DEFAULT_IV);
        } else {
            // Make a random IV
            SecureRandom ivGenerator = new SecureRandom();
            byte[] iv = new byte[16];
            ivGenerator.nextBytes(iv);
            initializationVector = new IvParameterSpec(iv);
        }
        //Initialize the cypher and set its mode
        initCipher(Cipher.ENCRYPT_MODE, algorithmStrings);
    }

    /**
     * Constructor for CryptoKey that duplicates the supplied key. By default the new mode is ENCRYPT.
     *
     * @param key The key to copy.
     */
    public CryptoKey(CryptoKey key) {
        //Set up algorithm
        algorithm = key.getCryptoAlgorithm();
        String algorithmStrings[] = new String[2];
        algorithmStrings[0] = algorithm.keyAlgorithm();
        algorithmStrings[1] = algorithm.cipherAlgorithm();
        secretKey = key.secretKey;
        initializationVector = key.initializationVector;
        // Initialize the cypher and set its mode
        initCipher(Cipher.ENCRYPT_MODE, algorithmStrings);
    }

    /**
     * Constructs a key whose REV1DATA secret key is the SHA-256 digest of the given hash, using the default initial
     * vector. By default the new key will be set up to decrypt.
     *
     * @param hash the hash that is used as a seed for the key
     * @param anAlgorithm The cypher algorithm to be used with this key.
     */
    public CryptoKey(byte[] hash, CryptoAlgorithm anAlgorithm) {
        algorithm = anAlgorithm;
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
        }
        digester.update(hash);
        byte[] byteArray = digester.digest();
        SecretKey secretKey = new SecretKeySpec(byteArray, CryptoAlgorithm.REV1DATA.keyAlgorithm());
        initBySecretKey(secretKey, DEFAULT_IV, anAlgorithm, Cipher.DECRYPT_MODE);
    }

    /**
     * Create a key using the given secret key, initial vector, algorithm and mode.
     *
     * @param secretKey the secret key
     * @param iv the initial vector, which must be 16 bytes long.
     * @param anAlgorithm the algorithm
     * @param mode The mode for the cypher key
     */
    public CryptoKey(SecretKey secretKey, byte[] iv, CryptoAlgorithm anAlgorithm, int mode) {
        initBySecretKey(secretKey, iv, anAlgorithm, mode);
    }

    /**
     * Create a key using the given secret key, the default initial vector, the given algorithm and mode.
     *
     * @param secretKey the secret key
     * @param anAlgorithm the algorithm
     * @param mode The mode for the cypher key
     */
    public CryptoKey(SecretKey secretKey, CryptoAlgorithm anAlgorithm, int mode) {
        initBySecretKey(secretKey, DEFAULT_IV, anAlgorithm, mode);
    }

    private void initBySecretKey(SecretKey secretKey, byte[] iv, CryptoAlgorithm anAlgorithm, int mode) {
        if (iv.length != 16) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter);
        }
        algorithm = anAlgorithm;
        this.secretKey = secretKey;
        initializationVector = new IvParameterSpec(iv);
        setMode(mode);
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    /**
     * Constructor for CryptoKey built from the algorithm, encoded key and initial vector of the given wrapped key. The
     * wrapped key must be valid and its key length must conform with the algorithm.
     *
     * @param wrappedKey - the key to copy.
     */
    public CryptoKey(WrappedKey wrappedKey) {
        if (!wrappedKey.validate()) {
            throw new CoreException(CoreMessageCode.CryptoInvalidKey);
        }
        algorithm = wrappedKey.getKeyAlgorithm();
        String algorithmStrings[] = new String[2];
        algorithmStrings[0] = algorithm.keyAlgorithm();
        algorithmStrings[1] = algorithm.cipherAlgorithm();
        //make the key and iv arrays
        int wrappedKeyLength = wrappedKey.getKeyLength().shortValue() / 8;
        if (wrappedKeyLength != keyLength() / 8) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidKey);
        }

        // Handle the null algorithms 
        if (algorithmStrings[0].isEmpty()) {
            secretKey = null;
        } else {
            secretKey = new SecretKeySpec(wrappedKey.getEncodedKey(), 0, wrappedKeyLength, algorithmStrings[0]);
        }
        initializationVector = new IvParameterSpec(wrappedKey.getIV());

        //Initialize the cypher and set its mode
        initCipher(Cipher.ENCRYPT_MODE, algorithmStrings);
    }

    /* Initialize the cypher and set its mode - synchronized */
    private synchronized void initCipher(int newMode, String algorithmStrings[]) {
        setMode(newMode);
    }

    /**
     * Compare two cypher keys to see if they are equivalent. The two keys are equivalent if and only if they have the
     * same algorithm, key length, IV length, IV values and secret key values.
     * <p>
     * Uses Arrays.equals(...) to compare the IV and secret key contents. The secret keys must be either both null or
     * both non-null.
     * </p>
     *
     * @param key The other key to compare.
     * @return True if and only if the keys are equivalent.
     */
    public Boolean equals(CryptoKey key) {
        if (algorithm != key.algorithm) {
            return false;
        }

        if (keyLength() != key.keyLength()) {
            return false;
        }

        if (ivLength() != key.ivLength()) {
            return false;
        }

        byte[] myIV = initializationVector.getIV();
        byte[] theirIV = key.initializationVector.getIV();
        if (!Arrays.equals(myIV, theirIV)) {
            return false;
        }

        if (secretKey == null) {
            return (key.secretKey == null);
        }

        if (key.secretKey == null) {
            return false;
        }

        if (!Arrays.equals(secretKey.getEncoded(), key.secretKey.getEncoded())) {
            return false;
        }

        return true;
    }

    @Override
    public int ivLength() {
        if (algorithm == CryptoAlgorithm.NONE) {
            return 0;
        }
        if (algorithm == CryptoAlgorithm.UNKNOWN) {
            return 0;
        }
        return IV_LENGTH;
    }

    @Override
    public int keyLength() {
        return algorithm.keyLength();
    }

    @Override
    public synchronized byte[] encrypt(byte[] plainText) {

        setMode(Cipher.ENCRYPT_MODE);
        return performCipher(plainText);
    }

    @Override
    public synchronized byte[] decrypt(byte[] cryptoText) {

        setMode(Cipher.DECRYPT_MODE);
        return performCipher(cryptoText);
    }

    private byte[] performCipher(byte[] before) {
        try {
            // Handle the null algorithms
            if (algorithm == CryptoAlgorithm.NONE || algorithm == CryptoAlgorithm.UNKNOWN) {
                return before;
            } else {
                return cipher.doFinal(before);
            }
        } catch (IllegalBlockSizeException e) {
            throw new CryptoException(CoreMessageCode.CryptoIllegalBlockSize, e);
        } catch (BadPaddingException e) {
            throw new CryptoException(CoreMessageCode.CryptoBadPadding, e);
        }
    }

    public synchronized void setMode(int newMode) {
        // Handle the null algorithms 
        if (algorithm == CryptoAlgorithm.NONE || algorithm == CryptoAlgorithm.UNKNOWN) {
            return;
        }
        if (newMode != Cipher.DECRYPT_MODE && newMode != Cipher.ENCRYPT_MODE) {
            String[] modeString = new String[1];
            modeString[0] = Integer.toString(newMode);
            throw new CryptoException(CoreMessageCode.CryptoInvalidMode, modeString);
        }
        try {
            if (!algorithm.cipherAlgorithm().isEmpty()) {
                cipher = Cipher.getInstance(algorithm.cipherAlgorithm());
            } else {
                cipher = Cipher.getInstance(CryptoAlgorithm.REV1KEY.cipherAlgorithm());
            }
            cipher.init(newMode, secretKey, initializationVector);
        } catch (InvalidKeyException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidKey, e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
        } catch (NoSuchAlgorithmException e) {
            String[] algorithmStrings = new String[2];
            algorithmStrings[0] = algorithm.keyAlgorithm();
            algorithmStrings[1] = algorithm.cipherAlgorithm();
            throw new CryptoException(CoreMessageCode.CryptoNoSuchAlgorithm, algorithmStrings, e);
        } catch (NoSuchPaddingException e) {
            String[] algorithmStrings = new String[2];
            algorithmStrings[0] = algorithm.keyAlgorithm();
            algorithmStrings[1] = algorithm.cipherAlgorithm();
            throw new CryptoException(CoreMessageCode.CryptoNoSuchPadding, algorithmStrings, e);
        }
    }

    @Override
    public byte[] getEncoded() {
        // Handle the null algorithms 
        if (algorithm == CryptoAlgorithm.NONE || algorithm == CryptoAlgorithm.UNKNOWN) {
            return new byte[0];
        } else {
            return secretKey.getEncoded();
        }
    }

    public CryptoAlgorithm getCryptoAlgorithm() {
        return algorithm;
    }

    public synchronized Cipher getCipher() {
        return cipher;
    }

    /**
     * Produce a WrappedKey for an algorithm-specific key by encrypting it with the passed key. The encryption can be
     * based on using the default initial vector, the algorithm encoded in the passed key, the bit length of this key.
     * Any input value, especially a WrappedKey, may be invalid and cause an exception. The returned wrapped key should
     * be validated before using it.
     *
     * @param wrapper - the key being used to produce a wrapped key.
     * @return - an encrypted key, which should be validated.
     */
    public WrappedKey wrapWith(CryptoKey wrapper) {
        WrappedKey wrapped = new WrappedKey(this);
        return wrapped.wrapWith(wrapper);
    }

    /**
     * Produce a WrappedKey for an algorithm-specific key by encrypting it with the passed key. The encryption can be
     * based on using the default initial vector, the algorithm encoded in the passed key, the bit length of this key.
     * Any input value, especially a WrappedKey, may be invalid and cause an exception. The returned wrapped key should
     * be validated before using it.
     *
     * @param wrapper - the key being used to produce a wrapped key.
     * @return - an encrypted key, which should be validated.
     */
    public WrappedKey wrapWith(WrappedKey wrapper) {
        WrappedKey wrapped = new WrappedKey(this);
        return wrapped.wrapWith(wrapper);
    }

    public void sanitize() {
        String algorithmStrings[] = new String[2];
        algorithmStrings[0] = algorithm.keyAlgorithm();
        algorithmStrings[1] = algorithm.cipherAlgorithm();
        generateSecretKey(algorithmStrings);
        algorithm = CryptoAlgorithm.UNKNOWN;
    }

    private void generateSecretKey(String[] algorithmStrings) {
        // Handle the null algorithms 
        if (algorithm == CryptoAlgorithm.NONE || algorithm == CryptoAlgorithm.UNKNOWN) {
            secretKey = null;
        } else {
            KeyGenerator gen;
            try {
                gen = KeyGenerator.getInstance(algorithmStrings[0]);
            } catch (NoSuchAlgorithmException e) {
                throw new CryptoException(CoreMessageCode.CryptoNoSuchAlgorithm, algorithmStrings, e);
            }
            gen.init(keyLength());
            secretKey = gen.generateKey();
        }
    }

    public byte[] getIV() {
        return initializationVector.getIV();
    }

    /**
     * Generates a CryptoKey to be used as a block signature key, where the CryptoKey.algorithm is REV1DATA.
     *
     * @param inStream to be used to calculate the block signature key
     * @return the CryptoKey to be used as a block signature key
     */
    public static CryptoKey computeBlockKey(InputStream inStream) {

        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
        }

        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        try {
            while ((bytesRead = inStream.read(buffer)) != -1) {
                digester.update(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            throw new CoreException(CoreMessageCode.InternalServerError, e);
        }

        byte[] byteArray = digester.digest();
        SecretKey secretKey = new SecretKeySpec(byteArray, CryptoAlgorithm.REV1DATA.keyAlgorithm());
        return new CryptoKey(secretKey, CryptoAlgorithm.REV1DATA, Cipher.ENCRYPT_MODE);

    }

    /**
     * Generates a CryptoKey to be used as a content key, where the CryptoKey.algorithm is REV1KEY.
     *
     * @param inStream to be used to calculate the content key
     * @return the CryptoKey to be used as a content key
     */
    public static CryptoKey computeContentKey(InputStream inStream) {

        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
        }

        byte[] buffer = new byte[4096];
        int bytesRead = 0;
        try {
            while ((bytesRead = inStream.read(buffer)) != -1) {
                digester.update(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            throw new CoreException(CoreMessageCode.InternalServerError, e);
        }

        byte[] byteArray = digester.digest();
        SecretKey secretKey = new SecretKeySpec(byteArray, CryptoAlgorithm.REV1KEY.keyAlgorithm());
        return new CryptoKey(secretKey, CryptoAlgorithm.REV1KEY, Cipher.ENCRYPT_MODE);

    }

    /**
     * Generate a CryptoKey to be used as the content key. Its algorithm must be REV1KEY.
     *
     * @param contentSignature signature from which to extract the key.
     * @return the generated key.
     */
    public static CryptoKey computeContentKey(byte[] contentSignature) {
        int contentSignatureLength = contentSignature.length;
        int keySize = CryptoAlgorithm.REV1KEY.keyLength() / 8;
        if (contentSignatureLength < keySize) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidKey);
        }

        byte[] byteBuffer = new byte[keySize];
        for (int i = 0; i < keySize; i++) {
            byteBuffer[i] = contentSignature[i];
        }
        SecretKey secretKey = new SecretKeySpec(byteBuffer, CryptoAlgorithm.REV1KEY.keyAlgorithm());
        return new CryptoKey(secretKey, CryptoAlgorithm.REV1KEY, Cipher.ENCRYPT_MODE);
    }

    /**
     * Encode a username or password.
     *
     * @param pwd the password used for both encryption and decryption
     * @param txt the text to be encrypted.
     * @return the encrypted text as a base64 encoded string
     */
    public static String passwordEncode(String pwd, String txt) {
        CryptoKey keyToUse = makeDataEncryptionKey(pwd);
        try {
            return Base64.encodeBase64String(keyToUse.encrypt(txt.getBytes("UTF-8")));

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
    }

    /**
     * Decode a username or password.
     *
     * @param pwd the password used for both encryption and decryption
     * @param txt the encoded base64 text to be decrypted.
     * @return the decrypted text
     */
    public static String passwordDecode(String pwd, String txt) {
        CryptoKey keyToUse = makeDataDecryptionKey(pwd);
        //  decode the base64 string into a byte array
        byte[] encryptedBytes = Base64.decodeBase64(txt);
        byte[] decryptedBytes = keyToUse.decrypt(encryptedBytes);
        try {
            return new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
    }

    /**
     * Simple deterministic constructor for a CryptoKey based on a passed string.
     *
     * @param pwd the string input for the key base
     * @return the CryptoKey
     */
    public static CryptoKey makeDataEncryptionKey(String pwd) {
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
        }

        try {
            digester.update(pwd.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }

        byte[] byteArray = digester.digest();
        SecretKey secretKey = new SecretKeySpec(byteArray, CryptoAlgorithm.REV1DATA.keyAlgorithm());
        return new CryptoKey(secretKey, CryptoAlgorithm.REV1DATA, Cipher.ENCRYPT_MODE);
    }

    /**
     * Simple deterministic constructor for a CryptoKey based on a passed string, set for decryption.
     *
     * @param pwd the string input for the key base
     * @return the CryptoKey
     */
    public static CryptoKey makeDataDecryptionKey(String pwd) {
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, e);
        }

        try {
            digester.update(pwd.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }

        byte[] byteArray = digester.digest();
        SecretKey secretKey = new SecretKeySpec(byteArray, CryptoAlgorithm.REV1DATA.keyAlgorithm());
        return new CryptoKey(secretKey, CryptoAlgorithm.REV1DATA, Cipher.DECRYPT_MODE);
    }
}
