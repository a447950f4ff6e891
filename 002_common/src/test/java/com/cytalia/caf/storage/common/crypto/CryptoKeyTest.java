/*
 * Tests CryptoKey and WrappedKey. It covers random and derived keys, encryption round trips, mode
 * checks, password-based encoding, wrapping one key with another, and the text and JSON forms of a
 * wrapped key. Failures are checked through the CoreMessageCode and arguments that the thrown
 * exception carries, not through its message text.
 */
package com.cytalia.caf.storage.common.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.cytalia.caf.storage.common.util.JsonSerializer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class CryptoKeyTest {

    /**
     * Seventeen bytes of plaintext, one more than sixteen.
     */
    private static final byte[] PLAIN = "seventeen bytes!!".getBytes(StandardCharsets.UTF_8);

    @Test
    public void randomKeyEncryptsAndDecrypts() {
        CryptoKey key = new CryptoKey(CryptoAlgorithm.REV1KEY);
        byte[] encrypted = key.encrypt(PLAIN);
        // The ciphertext is longer than the plaintext; for these 17 bytes the test pins its length
        // at 32.
        assertEquals(32, encrypted.length);
        assertArrayEquals(PLAIN, key.decrypt(encrypted));

        // The copy constructor yields an equal key that can decrypt what the original encrypted.
        CryptoKey copy = new CryptoKey(key);
        assertTrue(copy.equals(key));
        assertArrayEquals(PLAIN, copy.decrypt(encrypted));
        // Two randomly generated keys are never equal.
        assertFalse(new CryptoKey(CryptoAlgorithm.REV1KEY).equals(key));
        // The NONE algorithm passes the bytes through unchanged.
        assertArrayEquals(PLAIN, new CryptoKey(CryptoAlgorithm.NONE).encrypt(PLAIN));
        // either constructor gives a null algorithm key an empty IV
        assertTrue(new CryptoKey(CryptoAlgorithm.NONE, true).equals(new CryptoKey(CryptoAlgorithm.NONE)));
    }

    @Test
    public void derivedKeysAreDeterministic() {
        // Deriving a key from the same bytes and algorithm twice gives equal keys.
        assertTrue(new CryptoKey(PLAIN, CryptoAlgorithm.REV1DATA).equals(new CryptoKey(PLAIN, CryptoAlgorithm.REV1DATA)));
        assertEquals(32, CryptoKey.computeBlockKey(new ByteArrayInputStream(PLAIN)).getEncoded().length);
        CryptoKey fromStream = CryptoKey.computeContentKey(new ByteArrayInputStream(PLAIN));
        assertEquals(CryptoAlgorithm.REV1KEY, fromStream.getCryptoAlgorithm());
        // A 20-byte signature yields a 16-byte key, while an 8-byte signature is too short and is
        // refused with CryptoInvalidKey.
        CryptoKey fromSignature = CryptoKey.computeContentKey(new byte[20]);
        assertEquals(16, fromSignature.getEncoded().length);
        try {
            CryptoKey.computeContentKey(new byte[8]);
            fail("a signature shorter than the key must be refused");
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoInvalidKey, e.getMessageCode());
        }
    }

    @Test
    public void setModeRefusesAnUnknownMode() {
        CryptoKey key = new CryptoKey(CryptoAlgorithm.REV1DATA, true);
        // DECRYPT_MODE is accepted, but 7 is none of the Cipher mode constants, so it is refused
        // and the exception carries "7" as its single argument.
        key.setMode(Cipher.DECRYPT_MODE);
        try {
            key.setMode(7);
            fail("mode 7 must be refused");
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoInvalidMode, e.getMessageCode());
            assertArrayEquals(new String[]{"7"}, e.getArgs());
        }
    }

    @Test
    public void passwordEncodeAndDecode() {
        String encoded = CryptoKey.passwordEncode("secret", "user:pw");
        assertNotEquals("user:pw", encoded);
        assertEquals("user:pw", CryptoKey.passwordDecode("secret", encoded));
        try {
            // The wrong password can give either different text or a padding failure, depending on
            // the bytes, so the test accepts both outcomes.
            assertNotEquals("user:pw", CryptoKey.passwordDecode("other", encoded));
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoBadPadding, e.getMessageCode());
        }
    }

    @Test
    public void wrapAndUnwrapKeys() throws Exception {
        CryptoKey wrapper = new CryptoKey(CryptoAlgorithm.REV1KEY);
        CryptoKey blockKey = CryptoKey.computeBlockKey(new ByteArrayInputStream(PLAIN));

        // Wrapping yields a key that validates and that differs from the unwrapped WrappedKey form
        // of the same block key.
        WrappedKey wrapped = blockKey.wrapWith(wrapper);
        assertTrue(wrapped.validate());
        assertFalse(new WrappedKey(blockKey).equals(wrapped));
        // Unwrapping with the same wrapper restores a WrappedKey equal to the block key's own
        // unwrapped form.
        WrappedKey unwrapped = wrapped.unwrapWith(wrapper);
        assertEquals(new WrappedKey(blockKey), unwrapped);
        assertTrue(new CryptoKey(unwrapped).equals(blockKey));

        // The wrapper can also be given in unwrapped WrappedKey form, with the same result.
        WrappedKey unwrappedWrapper = new WrappedKey(wrapper);
        WrappedKey wrappedTwice = blockKey.wrapWith(unwrappedWrapper);
        assertEquals(unwrapped, wrappedTwice.unwrapWith(unwrappedWrapper));

        // text and JSON forms read back
        assertEquals(wrapped, new WrappedKey(wrapped.toString()));
        assertEquals(wrapped, JsonSerializer.deserialize(JsonSerializer.serializeToString(wrapped), WrappedKey.class));

        // The signature is Base64 text of 4 bytes and depends only on the key material, so the
        // unwrapped copy gives the same signature.
        String signature = WrappedKey.computeKeySignature(blockKey);
        assertEquals(4, Base64.decodeBase64(signature).length);
        assertEquals(signature, WrappedKey.computeKeySignature(new CryptoKey(unwrapped)));
    }

    @Test
    public void invalidWrappedKeysAreRefused() {
        // A null text form gives an empty key that fails validate, and building a CryptoKey from
        // it raises CryptoInvalidKey.
        WrappedKey empty = new WrappedKey((String) null);
        assertFalse(empty.validate());
        try {
            new CryptoKey(empty);
            fail("an invalid wrapped key must be refused");
        } catch (CoreException e) {
            assertEquals(CoreMessageCode.CryptoInvalidKey, e.getMessageCode());
        }
        // Fails validate because the declared size of 256 does not match the 16-byte arrays it is
        // given.
        WrappedKey shortKey = new WrappedKey(CryptoAlgorithm.REV1DATA, 256, new byte[16], new byte[16]);
        assertFalse(shortKey.validate());
        try {
            // A text form with only the algorithm and the size lacks its other parts and is
            // refused.
            new WrappedKey("REV1KEY:128");
            fail("a text form without its parts must be refused");
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoInvalidKey, e.getMessageCode());
        }
    }
}
