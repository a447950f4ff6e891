package com.cytalia.caf.storage.common.crypto;

import com.cytalia.caf.storage.common.configuration.Configuration;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class CryptoMEK {

    private static final String KEYSTORE_FILE = "keystore.file";
    private static final String KEYSTORE_OBFUSCATOR = "keystore.obfuscator";
    private static char[] mekPw;

    private static volatile CryptoKey masterKey = null;
    private static volatile int mekGeneration = -1;
    private static volatile String mekKeyName = "0";

    private static final String SEPARATOR = ":";

    private CryptoMEK() {
    }

    /**
     *
     * Load the MEK and master key generation code values.
     *
     */
    public static synchronized void loadMEK() {
        FileInputStream fis = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("jceks");
            String keystoreFilename = Configuration.getStringProperty(KEYSTORE_FILE);
            if (keystoreFilename == null) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreException);
            }
            String obfuscation = Configuration.getStringProperty(KEYSTORE_OBFUSCATOR);
            mekPw = obfuscation.toCharArray();

            // A missing keystore file is unreadable.
            try {
                System.getProperty("user.dir");
                fis = new FileInputStream(keystoreFilename);
            } catch (FileNotFoundException ex1) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, ex1);
            } catch (SecurityException ex2) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, ex2);
            }

            keyStore.load(fis, mekPw);
            if (fis != null) {
                fis.close();
                fis = null;
            }

            // Get and record the master key generation and code values,  
            // keeping the highest generation number.
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String keyName = aliases.nextElement();
                try {
                    int gen = Integer.parseInt(keyName);
                    if (gen > mekGeneration) {
                        mekGeneration = gen;
                        mekKeyName = keyName;
                    }
                } catch (NumberFormatException ex) {
                    throw new CryptoException(CoreMessageCode.CryptoKeyStoreException);
                }
            };
            // At this point we have searched for the highest numbered master key
            // code. Get the current master key.
            Key mekKey = keyStore.getKey(mekKeyName, mekPw);
            if (mekKey == null) {
                return;
            }
            SecretKey secretKey = new SecretKeySpec(mekKey.getEncoded(), CryptoAlgorithm.REV1KEY.keyAlgorithm());
            masterKey = new CryptoKey(secretKey, CryptoAlgorithm.REV1KEY, Cipher.ENCRYPT_MODE);
        } catch (IllegalArgumentException ex1) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoNoSuchAlgorithm);
        } catch (CertificateException e) {
            throw new CryptoException(CoreMessageCode.CryptoCertificateException, e);
        } catch (IOException e) {
            throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, e);
        } catch (UnrecoverableKeyException e) {
            throw new CryptoException(CoreMessageCode.CryptoKeyUnrecoverable, e);
        } catch (KeyStoreException e) {
            throw new CryptoException(CoreMessageCode.CryptoKeyStoreException, e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, e);
            }
        }
    }

    /**
     * Return the MEK for the given generation.
     *
     * @param generation The generation code to look for.
     * @return The master key of the given generation.
     */
    public static CryptoKey getMEK(int generation) {
        if (generation == mekGeneration) {
            return getMasterKey();
        }

        FileInputStream fis = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("jceks");
            String keystoreFilename = Configuration.getStringProperty(KEYSTORE_FILE);
            if (keystoreFilename == null) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreException);
            }
            // A missing keystore file is unreadable.
            try {
                fis = new FileInputStream(keystoreFilename);
            } catch (FileNotFoundException ex1) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, ex1);
            } catch (SecurityException ex2) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, ex2);
            }
            String obfuscation = Configuration.getStringProperty(KEYSTORE_OBFUSCATOR);
            mekPw = obfuscation.toCharArray();
            keyStore.load(fis, mekPw);
            if (fis != null) {
                fis.close();
            }

            // At this point we have a key store. Now search the key aliases for the
            // matching one and look up the master key with the given code.
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String keyName = aliases.nextElement();
                try {
                    int gen = Integer.parseInt(keyName);
                    if (gen == generation) {
                        Key mekKey = keyStore.getKey(keyName, mekPw);
                        SecretKey secretKey = new SecretKeySpec(mekKey.getEncoded(), CryptoAlgorithm.REV1KEY.keyAlgorithm());
                        return new CryptoKey(secretKey, CryptoAlgorithm.REV1KEY, Cipher.ENCRYPT_MODE);
                    }
                } catch (NumberFormatException ex) {
                    throw new CryptoException(CoreMessageCode.CryptoKeyStoreException);
                }
            };
        } catch (IllegalArgumentException ex1) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidAlgorithmParameter, ex1);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(CoreMessageCode.CryptoNoSuchAlgorithm, e);
        } catch (CertificateException e) {
            throw new CryptoException(CoreMessageCode.CryptoCertificateException, e);
        } catch (IOException e) {
            throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, e);
        } catch (UnrecoverableKeyException e) {
            throw new CryptoException(CoreMessageCode.CryptoKeyUnrecoverable, e);
        } catch (KeyStoreException e) {
            throw new CryptoException(CoreMessageCode.CryptoKeyStoreException, e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                throw new CryptoException(CoreMessageCode.CryptoKeyStoreUnreadable, e);
            }
        }
        // The specific generation key was not found, so
        // fall back to returning the current master key.
        return getMasterKey();
    }

    /**
     * Return the master key for this worker instance, loading it first if it has not been loaded yet.
     *
     * @return The current master key.
     */
    public static synchronized CryptoKey getMasterKey() {
        if (mekGeneration == -1) { // -1 is the default value of this counter.
            loadMEK();
        }
        return masterKey;
    }

    /**
     * Return the MEK key generation code. Make sure the code is initialized.
     *
     * @return The MEK key generation code value.
     */
    public static int getMEKGeneration() {
        getMasterKey();
        return mekGeneration;
    }

    /**
     * This performs encryption with the current key. Only the generation is exposed, the data encryption key (DEK) code
     * is not.
     *
     * @param txt the text to be encrypted.
     * @return a combination of the generation code and the encryption
     */
    public static String encrypt(String txt) {
        try {
            if (txt == null) {
                return null;
            }
            CryptoKey dataMEK = new CryptoKey(getMasterKey().getSecretKey(), CryptoAlgorithm.REV1DATA, Cipher.ENCRYPT_MODE);
            return String.valueOf(getMEKGeneration()) + SEPARATOR + Base64.encodeBase64String(dataMEK.encrypt(txt.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
    }

    /**
     * Pass in the generation code and pass out the decrypted string. The decrypted bytes are decoded as UTF-8.
     *
     * @param txt the text input combining the generation and the encrypted text
     * @return the decrypted string
     */
    public static String decrypt(String txt) {
        if (txt == null) {
            return null;
        }

        // given the generation code, get the corresponding one from the MEK;
        // a missing code is rejected.
        int separatorIndex = txt.indexOf(SEPARATOR);
        if (separatorIndex < 1) {
            throw new CryptoException(CoreMessageCode.CryptoInvalidKey);
        }
        int gen = Integer.parseInt(txt.substring(0, separatorIndex));
        try {
            CryptoKey dataMEK = new CryptoKey(getMEK(gen).getSecretKey(), CryptoAlgorithm.REV1DATA, Cipher.ENCRYPT_MODE);
//  decode the base64 string into a byte array and then decrypt
            byte[] decryptedBytes = dataMEK.decrypt(Base64.decodeBase64(txt.substring(separatorIndex + 1)));
// convert back to String

            return new String(decryptedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
    }
}
