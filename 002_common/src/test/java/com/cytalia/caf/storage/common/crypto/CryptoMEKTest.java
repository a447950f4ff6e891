/*
 * Tests CryptoMEK against a JCEKS key store that is written once for the whole class. The store
 * holds two random 128-bit AES keys under the aliases "1" and "2", and its path and password are
 * handed over through system properties. The test expects the highest alias to be the current
 * generation and encrypted text to start with its generation number and a colon. It also expects
 * that a user key wrapped by a customer key, which is in turn wrapped by a generation's key, can
 * be recovered.
 */
package com.cytalia.caf.storage.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptoMEKTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so the tests can compare the keys CryptoMEK loads with the ones written here.
     */
    private static SecretKey generation1;
    private static SecretKey generation2;

    @BeforeClass
    public static void writeKeyStore() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        generation1 = generator.generateKey();
        generation2 = generator.generateKey();
        char[] password = "obfuscator".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("jceks");
        // Loading from null creates an empty store that can then be filled.
        keyStore.load(null, password);
        // Each alias is a generation number, and each entry is protected with the same password as
        // the store.
        keyStore.setEntry("1", new KeyStore.SecretKeyEntry(generation1), new KeyStore.PasswordProtection(password));
        keyStore.setEntry("2", new KeyStore.SecretKeyEntry(generation2), new KeyStore.PasswordProtection(password));
        File file = folder.newFile("mek.jceks");
        try (FileOutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, password);
        }
        // Set in @BeforeClass so the properties are in place before any test calls CryptoMEK.
        System.setProperty("keystore.file", file.getPath());
        System.setProperty("keystore.obfuscator", "obfuscator");
    }

    @Test
    public void loadsTheHighestGenerationAndEachByNumber() {
        assertEquals(2, CryptoMEK.getMEKGeneration());
        // The current master key matches generation 2, and getMEK(1) returns generation 1.
        assertTrue(new CryptoKey(generation2, CryptoAlgorithm.REV1KEY, 1).equals(CryptoMEK.getMasterKey()));
        assertTrue(new CryptoKey(generation1, CryptoAlgorithm.REV1KEY, 1).equals(CryptoMEK.getMEK(1)));
    }

    @Test
    public void encryptsTextTaggedWithItsGeneration() {
        String encrypted = CryptoMEK.encrypt("customer secret");
        assertTrue(encrypted.startsWith("2:"));
        assertEquals("customer secret", CryptoMEK.decrypt(encrypted));

        // the same text under generation 1 is read with the wrong key
        try {
            // Changing the prefix to "1" makes CryptoMEK decrypt with generation 1's key, which
            // gives either different text or a padding failure, so both outcomes are accepted.
            assertNotEquals("customer secret", CryptoMEK.decrypt("1" + encrypted.substring(1)));
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoBadPadding, e.getMessageCode());
        }
        try {
            // Dropping the "2:" prefix leaves no generation to look up, which raises
            // CryptoInvalidKey.
            CryptoMEK.decrypt(encrypted.substring(2));
            fail("text without a generation must be refused");
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoInvalidKey, e.getMessageCode());
        }
    }

    @Test
    public void unwrapsAUserKeyThroughTheMasterKey() {
        CryptoKey customerKey = new CryptoKey(CryptoAlgorithm.REV1KEY);
        CryptoKey userKey = new CryptoKey(CryptoAlgorithm.REV1KEY);
        // Builds a two-level chain: generation 1 wraps the customer key, and the customer key
        // wraps the user key. The final argument to getUnwrappedUserKey then selects generation 1
        // to start the unwrapping.
        WrappedKey wrappedCustomerKey = customerKey.wrapWith(CryptoMEK.getMEK(1));
        WrappedKey wrappedUserKey = userKey.wrapWith(customerKey);

        WrappedKey unwrapped = CryptoKey.getUnwrappedUserKey(wrappedUserKey, wrappedCustomerKey, 1);
        assertTrue(new CryptoKey(unwrapped).equals(userKey));
    }
}
