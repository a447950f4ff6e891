/*
 * Checks the SDK helpers against the common model's own computations. A block's metadata signature
 * must equal a SHA1 digest of its encrypted bytes, and EncryptionUtil's metadata signature must
 * equal the one AssetMetadata computes. JSONUtil must parse objects, single values and arrays and
 * reject truncated text.
 */
package com.cytalia.caf.storage.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.CryptoSignature;
import com.cytalia.caf.storage.common.model.AssetMetadata;
import com.cytalia.caf.storage.common.model.ContentSignatureType;
import com.cytalia.caf.storage.common.model.MetadataSignatureType;
import com.cytalia.caf.storage.sdk.model.BlockMetadata;
import com.cytalia.caf.storage.sdk.util.DateTimeUtil;
import com.cytalia.caf.storage.sdk.util.EncryptionUtil;
import com.cytalia.caf.storage.sdk.util.JSONUtil;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.json.simple.parser.ParseException;
import org.junit.Test;

/**
 * EncryptionUtil and JSONUtil (S18).
 */
public class UtilTest {

    @Test
    public void blockIsEncryptedSignedAndDecrypted() throws Exception {
        byte[] raw = "a block of asset data, a block of asset data".getBytes(StandardCharsets.UTF_8);
        CryptoKey assetKey = EncryptionUtil.generateRandomKey();
        // The text is 44 ASCII bytes, so rawDataSize must come back as 44.
        BlockMetadata metadata = EncryptionUtil.getBlockMetadata(3, raw, raw.length, assetKey);
        byte[] encrypted = EncryptionUtil.encryptBlock(raw);

        CryptoSignature signature = new CryptoSignature(ContentSignatureType.SHA1);
        signature.update(encrypted);
        // The block signature is SHA1 over the encrypted bytes, not the raw ones, so it can be
        // rechecked from the stored block alone.
        assertEquals(metadata.getBlockSignature(), signature.digest());
        assertEquals(Long.valueOf(raw.length), metadata.getRawDataSize());
        // Decryption needs both the asset key and the block key carried in the metadata.
        assertArrayEquals(raw, EncryptionUtil.decryptBlock(encrypted, assetKey, metadata.getBlockKey()));
    }

    @Test
    public void metadataSignatureIsTheOneTheModelComputes() throws Exception {
        Date created = DateTimeUtil.parseIso("2020-01-02T03:04:05.678Z");
        // 86,400,000 ms is one day, so modified falls exactly one day after created.
        Date modified = new Date(created.getTime() + 86_400_000L);
        AssetMetadata model = new AssetMetadata.Builder().name("report.pdf").createdWhen(created).modifiedWhen(modified).build();
        // The model signs its own metadata text, while EncryptionUtil takes name, created and
        // modified separately, and both must yield the same SHA1 signature.
        assertEquals(model.computeMetadataSignature(MetadataSignatureType.SHA1, model.getMetadataText()),
                EncryptionUtil.getMetadataSignature(MetadataSignatureType.SHA1, "report.pdf", created, modified));
    }

    @Test
    public void jsonIsParsed() throws Exception {
        assertEquals("ann", JSONUtil.parseJson("{\"owner\":\"ann\"}").get("owner"));
        assertNull(JSONUtil.parseJson(null));
        // The number 5 comes back as the string "5", so values that are not strings are turned
        // into text.
        assertEquals("5", JSONUtil.parseValueFromJson("{\"rating\":5}", "rating"));
        // Takes key k from each object of the array, in array order.
        assertEquals(List.of("a", "b"), JSONUtil.parseValueFromJsonArray("[{\"k\":\"a\"},{\"k\":\"b\"}]", "k"));
        try {
            JSONUtil.parseJson("{\"owner\":");
            fail("truncated JSON was parsed");
        } catch (ParseException expected) {
            // not JSON
        }
    }
}
