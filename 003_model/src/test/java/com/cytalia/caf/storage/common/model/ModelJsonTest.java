/*
 * Checks that every model type survives a JSON round trip through JsonSerializer, and that ids,
 * revision ids and dates take fixed textual forms. The fixtures WHEN, ASSET and CONTAINER and the
 * asset() builder factory are package-visible and reused by ModelRulesTest and
 * ModelValidationTest. Changing them changes those tests' expectations too: the metadata text
 * there is built from the fixture's name and dates, and its valid baseline comes from asset().
 * modelRoundTripsThroughJson writes each model, reads it back, writes it again and compares the
 * two strings, then checks single AssetMetadata fields; uniqueIdUsesTheUuidForm covers the id
 * types.
 */
package com.cytalia.caf.storage.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.util.JsonSerializer;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * M1: the model goes to JSON and back through its builders and the id and date serializers.
 */
public class ModelJsonTest {

    /**
     * A fixed instant with a nonzero millisecond part (123), so the output shows whether
     * milliseconds are kept: createdWhen must carry .123Z here, while ModelRulesTest expects the
     * metadata text to leave them out.
     */
    static final Date WHEN = new Date(1700000000123L);
    /**
     * Thirty-two hex digits; the round trip expects assetId written as exactly this string, and
     * uniqueIdUsesTheUuidForm expects the same value regrouped 8-4-4-4-12 with dashes.
     */
    static final AssetId ASSET = AssetId.fromString("0123456789abcdef0123456789abcdef");
    /**
     * Same 32-hex form as ASSET but a different value, so the substring checks would catch assetId
     * and containerId written into each other's members.
     */
    static final AssetContainerId CONTAINER = AssetContainerId.fromString("fedcba9876543210fedcba9876543210");

    /**
     * Returns a fresh, unbuilt builder on each call, so a caller can change one member before
     * build(), as ModelValidationTest and the revId 8 inequality check do. Every member is set,
     * which makes this the valid baseline for validation. The raw JSONObject.put below is an
     * unchecked call, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    static AssetMetadata.Builder asset() {
        // One-key custom metadata; the round trip later reads "color" back to show that custom
        // metadata survives deserialization.
        JSONObject custom = new JSONObject();
        custom.put("color", "blue");
        // Metadata and content signature hold the same string, the value ModelRulesTest expects as
        // the SHA-1 signature of "abc", so it passes both signature constraints in
        // ModelValidationTest.
        return new AssetMetadata.Builder().containerId(CONTAINER).assetId(ASSET).parentId(AssetId.NONE)
                .revId(new RevId(7)).name("report.txt").description("d").type("file").size(10L).blockCount(1)
                .createdWhen(WHEN).modifiedWhen(WHEN).committedWhen(WHEN).createdBy(new Id(5)).modifiedBy(new Id(6))
                .assetKey(new WrappedKey(new CryptoKey(CryptoAlgorithm.REV1KEY))).assetKeySignature("AAECAw==")
                .metadataSignatureType(MetadataSignatureType.SHA1).metadataSignature("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=")
                .contentSignatureType(ContentSignatureType.SHA1).contentSignature("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=")
                .customMetadata(custom).clientContext("ctx").hasPreviousRevisions(false);
    }

    /**
     * Comparing the first JSON string with the JSON of the read-back object catches members the
     * serializer writes but the deserializer drops, or the reverse, for every class in the list.
     */
    @Test
    public void modelRoundTripsThroughJson() throws Exception {
        // Built once and shared: besides being checked on its own, it is nested in the container,
        // block, commit response, progress and list models, so a fault in AssetMetadata
        // serialization fails several entries.
        AssetMetadata metadata = asset().build();
        // Combines the asset id with revision 7; the manifest, upload metadata, commit response
        // and progress entries all reuse this one id.
        UploadId uploadId = UploadId.fromIds(ASSET, new RevId(7));
        // Built once so the same entry is both an item of the container's access control list and
        // a model checked on its own.
        AssetContainerAccess access = new AssetContainerAccess.Builder().id(3)
                .applicationScope(AccessApplicationScope.USER).applyTo("u1").action(AccessSpecificationAction.GRANT)
                .permissions(Arrays.asList(AccessPermissionType.ALL)).build();
        // List<Object> because the models share no common type; the loop uses only getClass() to
        // pick the target class. Some entries are nearly empty (the container list's container has
        // only a name and behavior, the sessions list's session only its ids), so members left
        // unset are round-tripped too.
        List<Object> models = Arrays.asList(
                metadata,
                new AssetContainer.Builder().containerId(CONTAINER).name("c").description("d")
                        .status(AssetContainerStatus.ACTIVE).sysCreatedWhen(WHEN).sysModifiedWhen(WHEN)
                        .containerKey(new WrappedKey(new CryptoKey(CryptoAlgorithm.REV1KEY)))
                        .customMetadata(metadata.getCustomMetadata()).accessControlList(Arrays.asList(access)).build(),
                access,
                new BlockMetadata.Builder().blockNumber(2).blockKey(metadata.getAssetKey()).blockKeySignature("AAECAw==")
                        .rawSignature("r").rawSignatureType(ContentSignatureType.SHA1).blockSignature("b")
                        .blockSignatureType(ContentSignatureType.SHA256).compressionType(CompressionType.ZLIB)
                        .rawDataSize(100).dataSize(80).status(UploadBlockStatus.AVAILABLE).referenceLocation("l").build(),
                new ContentBlockMetadata.Builder().blockNumber(4).rawSignature("r").blockSignature("b")
                        .blockSignatureType(ContentSignatureType.MD5).blockKey(metadata.getAssetKey()).build(),
                new UploadManifest.Builder().uploadId(uploadId).blockCount(1).size(10L).clientContext("ctx")
                        .contentSignature("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=").contentSignatureType(ContentSignatureType.SHA1)
                        .build(),
                new UploadMetadata.Builder().uploadId(uploadId).clientContext("ctx").blockSize(1024).build(),
                new UploadCommitResponse.Builder().uploadId(uploadId).assetMetadata(metadata).clientContext("ctx")
                        .missingBlocks(Arrays.asList(new BlockRange.Builder().startRange(1).endRange(3).build()))
                        .constituents(Collections.singletonMap(ASSET, AssetStatus.ACTIVE)).build(),
                new SessionMetadata.Builder().sessionId(new Id(9)).revId(new RevId(7))
                        .sessionState(SessionState.ACTIVE).sessionStatus(SessionStatus.SUCCESS).startTime(WHEN)
                        .endTime(WHEN).storageDeviceId(new StorageDeviceId(12)).bytesCompleted(5L).statusCode("OK")
                        .statusParameters(Collections.singletonMap("k", "v")).build(),
                new SessionProgressMetadata.Builder().bytesCompleted(5L).bytesPlanned(9L).objectsCompleted(1L)
                        .objectsPlanned(2L).bytesProtectedDataSize(3L).dataTxRate(1.5).statusCode("OK")
                        .statusParameters(Collections.singletonMap("k", "v")).build(),
                new SearchHits.Builder().hits(Arrays.asList(new SearchHit.Builder().assetId(ASSET).revId(new RevId(7))
                        .parentId(AssetId.NONE).name("n").type("file").extension("txt").path("/n.txt").size(10L)
                        .modifiedWhen(WHEN).createdWhen(WHEN).status(AssetStatus.ACTIVE).user(new Id(5))
                        .userName("u").group(new Id(6)).build())).build(),
                new AssetMetadataList.Builder().entries(Arrays.asList(metadata)).skipTo("x").build(),
                new AssetContainerList.Builder().entries(Arrays.asList(new AssetContainer.Builder().name("c")
                        .behavior(new AssetContainerBehavior.Builder().allowHardDelete(true).allowVersioning(false)
                                .build()).build())).build(),
                new SessionsMetadataList.Builder().entries(Arrays.asList(new SessionMetadata.Builder()
                        .sessionId(new Id(9)).revId(new RevId(7)).build())).build(),
                new UploadProgress.Builder().uploadId(uploadId).assetMetadata(metadata)
                        .blocks(Arrays.asList(new BlockRange.Builder().endRange(2).build()))
                        .uploadStatus(UploadAssetStatus.ACTIVE).build(),
                new AssetRetentionSettings.Builder().wormEnabled(true).minimumRetentionPeriod(3L)
                        .minimumRetentionPeriodUnits(TimeUnit.MONTHS).retentionPeriodStartDate(WHEN).build(),
                new StorageServiceInfo.Builder().version("1.0").status(StorageServiceStatus.HEALTHY).build(),
                new BlockUploadTypes.Builder().blockUploadTypes(Arrays.asList(new BlockUploadType.Builder()
                        .blockNumber(1).uploadType(SendType.SENDONCE).build())).build(),
                new Role.Builder().roleId(new Id(4)).roleType(RoleType.STORAGE_ADMIN).name("admin").description("d")
                        .rank(2).permissions(Arrays.asList(PermissionType.VIEW_ASSETS, PermissionType.DELETE_ASSET))
                        .build());

        for (Object model : models) {
            String json = JsonSerializer.serializeToString(model);
            Object back = JsonSerializer.deserialize(json, model.getClass());
            // The simple class name is the failure message, so the failing entry can be found in
            // the list.
            assertEquals(model.getClass().getSimpleName(), json, JsonSerializer.serializeToString(back));
            // getMethod finds the public equals whether declared or inherited; only classes that
            // override it get the object comparison, and for the rest the equal JSON strings are
            // the only check.
            if (model.getClass().getMethod("equals", Object.class).getDeclaringClass() != Object.class) {
                assertEquals(model, back);
            }
        }

        // The id and date serializers give these forms; the copy builder keeps every field.
        String json = JsonSerializer.serializeToString(metadata);
        // Building from the copy constructor must give identical JSON, so a member the copy
        // builder leaves out shows up as a difference.
        assertEquals(json, JsonSerializer.serializeToString(new AssetMetadata.Builder(metadata).build()));
        // These substrings pin the wire forms: ids as plain hex strings, revId and createdBy as
        // bare numbers, dates as ISO 8601 UTC with milliseconds, and enums by name. They rely on
        // the serializer writing no space after a colon.
        for (String part : new String[] {"\"assetId\":\"0123456789abcdef0123456789abcdef\"",
                "\"containerId\":\"fedcba9876543210fedcba9876543210\"", "\"revId\":7", "\"createdBy\":5",
                "\"createdWhen\":\"2023-11-14T22:13:20.123Z\"", "\"metadataSignatureType\":\"SHA1\""}) {
            assertTrue(part + " in " + json, json.contains(part));
        }
        // Reading into the concrete class lets the typed getters be checked, not only the text.
        AssetMetadata back = JsonSerializer.deserialize(json, AssetMetadata.class);
        // Date equality is to the millisecond, so this fails if the .123 part is lost on the way.
        assertEquals(WHEN, back.getCreatedWhen());
        assertEquals(new Id(5), back.getCreatedBy());
        assertEquals("blue", back.getCustomMetadata().get("color"));
        // A new builder that differs only in revId (8 against 7) must give an unequal model, which
        // shows that revId takes part in equals.
        assertNotEquals(asset().revId(new RevId(8)).build(), back);
    }

    /**
     * A UniqueId made from ASSET's raw value is written as a JSON string in dashed 8-4-4-4-12
     * form, unlike AssetId's plain 32-hex form, and reads back equal. For ContentId 42 only the
     * round trip is checked, not its written form.
     */
    @Test
    public void uniqueIdUsesTheUuidForm() throws Exception {
        UniqueId id = new UniqueId(ASSET.value());
        String json = JsonSerializer.serializeToString(id);
        assertEquals("\"01234567-89ab-cdef-0123-456789abcdef\"", json);
        assertEquals(id, JsonSerializer.deserialize(json, UniqueId.class));
        assertEquals(new ContentId(42), JsonSerializer.deserialize(JsonSerializer.serializeToString(new ContentId(42)),
                ContentId.class));
    }
}
