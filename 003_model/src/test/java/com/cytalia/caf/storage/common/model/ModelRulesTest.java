/*
 * Checks model rules outside JSON: the metadata signature and the text it is computed from, a
 * ContentBlockMetadata built from a JDBC row, the required members of SessionMetadata, the
 * defaults and derived flags of AssetQueryParams, and the revision timestamp source. The dated
 * metadata text comes from ModelJsonTest.asset(), so a change to that fixture's name or dates must
 * be made here as well. The database test opens an in-memory H2 database, so the H2 driver must be
 * on the test classpath.
 */
package com.cytalia.caf.storage.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.CryptoException;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.exceptions.CoreException;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/**
 * M5 to M7: metadata signatures, content blocks read from a database row, required session members, query
 * parameters and revision timestamps.
 */
public class ModelRulesTest {

    /**
     * With only a name set, the metadata text is the name itself, and its SHA-1 signature is the
     * base64 string shared with ModelJsonTest. With the fixture, the text is the name followed by
     * two timestamps from WHEN in ISO form without milliseconds, so the .123 does not appear.
     */
    @Test
    public void metadataSignatureIsTheSha1OfTheMetadataText() {
        AssetMetadata metadata = new AssetMetadata.Builder().name("abc").build();
        assertEquals("abc", metadata.getMetadataText());
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=",
                metadata.computeMetadataSignature(MetadataSignatureType.SHA1, metadata.getMetadataText()));
        AssetMetadata dated = ModelJsonTest.asset().build();
        assertEquals("report.txt2023-11-14T22:13:20Z2023-11-14T22:13:20Z", dated.getMetadataText());
        // An UNKNOWN type does not give a null or empty signature; it throws CryptoException with
        // code CryptoInvalidAlgorithmParameter.
        try {
            metadata.computeMetadataSignature(MetadataSignatureType.UNKNOWN, "abc");
            fail();
        } catch (CryptoException e) {
            assertEquals(CoreMessageCode.CryptoInvalidAlgorithmParameter, e.getMessageCode());
        }
    }

    /**
     * Builder(ResultSet) reads the current row, so rs.next() must be called first. The type
     * columns hold integers that map to enums: 1 reads back as SHA1 and 2 as SHA256. The key
     * column holds the WrappedKey's toString form, which must parse back to an equal key that
     * validates.
     */
    @Test
    public void contentBlockIsReadFromADatabaseRow() throws Exception {
        WrappedKey key = new WrappedKey(new CryptoKey(CryptoAlgorithm.REV1DATA));
        // The in-memory database lives only while a connection to it is open; try-with-resources
        // closes the connection and so drops the table.
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:blocks")) {
            db.createStatement().execute("create table block(upload_id bigint, content_id bigint, block_number int,"
                    + " raw_signature_type int, raw_signature varchar, block_signature_type int,"
                    + " block_signature varchar, block_key varchar)");
            PreparedStatement insert = db.prepareStatement("insert into block values (?, ?, ?, ?, ?, ?, ?, ?)");
            // Values in column order; PreparedStatement parameters are 1-based, hence i + 1.
            Object[] row = {11L, 12L, 3, 1, "raw", 2, "signed", key.toString()};
            for (int i = 0; i < row.length; i++) {
                insert.setObject(i + 1, row[i]);
            }
            insert.executeUpdate();
            ResultSet rs = db.createStatement().executeQuery("select * from block");
            assertTrue(rs.next());
            ContentBlockMetadata block = new ContentBlockMetadata.Builder(rs).build();
            assertEquals(new Id(11), block.getUploadId());
            assertEquals(new ContentId(12), block.getContentId());
            assertEquals(3, block.getBlockNumber());
            assertEquals(ContentSignatureType.SHA1, block.getRawSignatureType());
            assertEquals("raw", block.getRawSignature());
            assertEquals(ContentSignatureType.SHA256, block.getBlockSignatureType());
            assertEquals("signed", block.getBlockSignature());
            assertEquals(key, block.getBlockKey());
            assertTrue(block.getBlockKey().validate());
        }
    }

    /**
     * build() reports the first missing member: an empty builder names SessionId, and one with
     * only an id names RevId. The last builder never sets a state yet fails only on SessionStatus,
     * which shows that state has a non-null default (UNKNOWN, checked below). Each failure has the
     * same code and a message built from the member name.
     */
    @Test
    public void sessionNeedsItsRequiredMembers() {
        SessionMetadata.Builder[] builders = {new SessionMetadata.Builder(),
            new SessionMetadata.Builder().sessionId(new Id(1)),
            new SessionMetadata.Builder().sessionId(new Id(1)).revId(RevId.initial()).sessionState(null),
            new SessionMetadata.Builder().sessionId(new Id(1)).revId(RevId.initial()).sessionStatus(null)};
        String[] missing = {"SessionId", "RevId", "SessionState", "SessionStatus"};
        for (int i = 0; i < builders.length; i++) {
            try {
                builders[i].build();
                fail(missing[i]);
            } catch (CoreException e) {
                assertEquals(CoreMessageCode.SessionMetadataNullInRequiredMember, e.getMessageCode());
                assertEquals("The session metadata member " + missing[i] + " is required.", e.getMessage());
            }
        }
        // setUpdateSession takes the progress members into the session: bytesCompleted becomes 7,
        // and bytesPlanned, never set, reads back as 0 rather than null.
        SessionMetadata session = new SessionMetadata.Builder().sessionId(new Id(1)).revId(RevId.initial())
                .setUpdateSession(new SessionProgressMetadata.Builder().bytesCompleted(7L).build()).build();
        assertEquals(SessionState.UNKNOWN, session.getSessionState());
        assertEquals(Long.valueOf(7), session.getBytesCompleted());
        assertEquals(Long.valueOf(0), session.getBytesPlanned());
        // a change of status or its code is a different session
        assertNotEquals(session, new SessionMetadata.Builder(session).sessionStatus(SessionStatus.FAILED).build());
        assertNotEquals(session, new SessionMetadata.Builder(session).statusCode("E1").build());

        // the numeric codes read back as the constants that give them
        for (SessionState state : SessionState.values()) {
            // Round trip through the numeric value for every constant, so two constants sharing
            // one value would fail here.
            assertEquals(state, SessionState.fromValue(state.getValue()));
        }
        for (SessionStatus status : SessionStatus.values()) {
            assertEquals(status, SessionStatus.fromValue(status.getValue()));
        }
    }

    /**
     * An empty builder sorts ascending, has an empty (not null) status list, and isActiveOnly is
     * false. isActiveOnly and isDeletedOnly come from the status strings: with both ACTIVE and
     * DELETED given, both report true.
     */
    @Test
    public void queryParamsAreBuilt() {
        Date start = new Date(1000L);
        AssetQueryParams defaults = new AssetQueryParams.Builder().build();
        assertTrue(defaults.getOrderAscending());
        assertTrue(defaults.getStatusValues().isEmpty());
        assertFalse(defaults.isActiveOnly());

        AssetQueryParams.Builder builder = new AssetQueryParams.Builder();
        // Each setter returns the builder, so the calls can be split over two statements;
        // sizeStart is never set and stays null.
        builder.statusValues(Arrays.asList("ACTIVE", "DELETED")).userValues(Arrays.asList(new Id(5)))
                .withinAsset(ModelJsonTest.ASSET).modifiedWhenStart(start).sizeEnd(10L).orderAscending(false)
                .content("text").skipToAssetId(AssetId.NONE);
        builder.sort("name").limit(20).skip(40).roleId(new Id(3)).realms(Collections.singleton(new Id(8)));
        AssetQueryParams params = builder.build();
        assertTrue(params.isActiveOnly());
        assertTrue(params.isDeletedOnly());
        assertEquals(Arrays.asList(new Id(5)), params.getUserValues());
        assertEquals(ModelJsonTest.ASSET, params.getWithinAsset());
        assertEquals(start, params.getModifiedWhenStart());
        assertEquals(Long.valueOf(10), params.getSizeEnd());
        assertNull(params.getSizeStart());
        assertFalse(params.getOrderAscending());
        assertEquals("text", params.getContent());
        assertEquals(AssetId.NONE, params.getSkipToAssetId());
        assertEquals("name", params.getSort());
        assertEquals(20, params.getLimit());
        assertEquals(40, params.getSkip());
        assertEquals(new Id(3), params.getRoleId());
        assertEquals(Collections.singleton(new Id(8)), params.getRealms());
        // Paging and order take no part in equality.
        assertEquals(params, new AssetQueryParams.Builder().statusValues(Arrays.asList("ACTIVE", "DELETED"))
                .userValues(Arrays.asList(new Id(5))).withinAsset(ModelJsonTest.ASSET).modifiedWhenStart(start)
                .sizeEnd(10L).content("text").build());
    }

    /**
     * The generator follows the wall clock in milliseconds; bounds taken just before and just
     * after accept any value in between, so the test does not depend on clock resolution.
     */
    @Test
    public void revisionTimestampsFollowTheClock() {
        long before = System.currentTimeMillis();
        long stamp = AssetRevTimestampGenerator.newAssetRevTimestamp();
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }
}
