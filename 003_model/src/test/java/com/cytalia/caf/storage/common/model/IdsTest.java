package com.cytalia.caf.storage.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.exceptions.BadRequestException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import javax.ws.rs.core.Response;

import org.junit.Test;

/**
 * M3: identifiers are parsed, formatted and generated; UploadId is cut into its parts.
 */
public class IdsTest {

    @Test
    public void idsParseAndFormat() {
        AssetId assetId = AssetId.fromString("0123456789ABCDEF0123456789abcdef");
        assertEquals("0123456789abcdef0123456789abcdef", assetId.toString());
        assertEquals(assetId, AssetId.fromByteArray(assetId.toByteArray()));
        assertNotEquals(assetId, new AssetContainerId(assetId.value()));
        assertTrue(AssetId.isValid(assetId.toString()));
        assertFalse(AssetId.isValid("0123"));
        assertEquals("00000000000000000000000000000000", AssetId.NONE.toString());
        assertEquals(AssetContainerId.fromString("00000000000000010000000000000002"),
                AssetContainerId.fromByteArray(new UniqueId(new java.util.UUID(1L, 2L)).toByteArray()));

        assertEquals(42L, RevId.fromString("42").value());
        assertTrue(RevId.isValid("0"));
        assertFalse(RevId.isValid("-1"));
        assertFalse(RevId.isValid("x"));
        assertEquals(new Id(-1), new Id(ContentId.NONE.value()));
        assertEquals("42", StorageDeviceId.fromString("42").toString());
        assertEquals(StorageDeviceId.CLOUD_STORAGE_DEVICE_ID, new StorageDeviceId().value());
        assertEquals(new Id(7), Id.fromString("7"));
        assertEquals(0L, Id.NONE.value());
    }

    @Test
    public void badHexIsABadRequest() {
        for (String bad : new String[] {"0123456789abcdefg123456789abcdef", "abc"}) {
            try {
                AssetId.fromString(bad);
                fail(bad);
            } catch (BadRequestException e) {
                assertEquals(CoreMessageCode.InvalidUIdFormat, e.getMessageCode());
                assertEquals(Response.Status.BAD_REQUEST, e.getHttpStatus());
                assertEquals("The unique id is not in a valid format.", e.getMessage());
            }
        }
        try {
            AssetContainerId.fromString("xyz0");
            fail();
        } catch (BadRequestException e) {
            assertEquals(CoreMessageCode.InvalidUIdFormat, e.getMessageCode());
        }
    }

    @Test
    public void generatorGivesNewIds() {
        long first = IdGenerator.newId().value();
        assertTrue(first > 0);
        assertTrue(RevId.generate().value() > first);
        assertTrue(ContentId.generateId().value() > first + 1);

        AssetContainerId one = AssetContainerId.generate();
        AssetContainerId two = IdGenerator.newAssetContainerId();
        assertNotEquals(one, two);
        assertNotEquals(AssetContainerId.NONE, one);
        assertTrue(AssetContainerId.isValid(one.toString()));
    }

    @Test
    public void uploadIdHoldsAssetAndRevision() {
        UploadId uploadId = UploadId.fromIds(ModelJsonTest.ASSET, new RevId(26));
        assertEquals("0123456789abcdef0123456789abcdef000000000000001a", uploadId.toString());
        assertEquals(ModelJsonTest.ASSET, uploadId.getAssetId());
        assertEquals(new RevId(26), uploadId.getRevId());
        assertTrue(uploadId.isValid());

        assertNull(new UploadId("short").getAssetId());
        assertFalse(UploadId.isValid("short"));
        assertTrue(UploadId.isValid((String) null));
        // The revision part must parse and must not be negative.
        assertFalse(UploadId.NONE.isValid());
        assertFalse(UploadId.isValid(ModelJsonTest.ASSET + "-000000000000001"));
    }
}
