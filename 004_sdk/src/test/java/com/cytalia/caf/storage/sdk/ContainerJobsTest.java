/*
 * Exercises StorageClient's container calls over TLS against one StorageServiceStub that every
 * test in the class shares, started once before the tests and stopped after them. Tests that need
 * a container create their own through the shared client, then read the result back through other
 * calls such as list, details or key lookup. The error tests check two paths: HTTP error answers
 * must surface as StorageServiceException carrying status and message code, and a port with no
 * listener must surface as StorageServiceConnectException.
 */
package com.cytalia.caf.storage.sdk;

import static com.cytalia.caf.storage.sdk.StandIn.TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceConnectException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceException;
import com.cytalia.caf.storage.sdk.model.AccessApplicationScope;
import com.cytalia.caf.storage.sdk.model.AccessPermissionType;
import com.cytalia.caf.storage.sdk.model.AccessSpecificationAction;
import com.cytalia.caf.storage.sdk.model.AssetContainer;
import com.cytalia.caf.storage.sdk.model.AssetContainerAccess;
import com.cytalia.caf.storage.sdk.model.AssetRetentionSettings;
import com.cytalia.caf.storage.sdk.model.StorageServiceInfo;
import com.cytalia.caf.storage.sdk.model.StorageServiceStatus;
import com.cytalia.caf.storage.sdk.model.requests.AddAssetContainerAccessControlEntriesRequest;
import com.cytalia.caf.storage.sdk.model.requests.CreateAssetContainerRequest;
import com.cytalia.caf.storage.sdk.model.requests.DeleteAssetContainerAccessControlEntry;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetContainerDetailsRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetContainerEncryptionKeyRequest;
import com.cytalia.caf.storage.sdk.model.requests.ListAssetContainersRequest;
import com.cytalia.caf.storage.sdk.model.requests.UpdateAssetContainerRequest;
import com.cytalia.caf.stubs.storageservice.StorageServiceStub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.validation.Validation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The container jobs of StorageClient (S1 to S7, S17) against the storage service stand-in.
 */
public class ContainerJobsTest {
    private static StorageServiceStub stub;
    private static StorageClient client;

    /**
     * Runs once before any test, and StandIn.start sets the JVM-wide trust store properties before
     * this client sends its first TLS request.
     */
    @BeforeClass
    public static void startStandIn() throws IOException {
        stub = StandIn.start();
        client = StandIn.client(stub);
    }

    @AfterClass
    public static void stopStandIn() {
        stub.stop();
    }

    /**
     * Every entry built here is GROUP-scoped and GRANTs its permissions; the varargs become a
     * fixed-size list through Arrays.asList.
     */
    private static AssetContainerAccess entry(String applyTo, AccessPermissionType... permissions) {
        return new AssetContainerAccess.Builder().applicationScope(AccessApplicationScope.GROUP).applyTo(applyTo)
                .action(AccessSpecificationAction.GRANT).permissions(Arrays.asList(permissions)).build();
    }

    /**
     * No request object and so no TOKEN is passed, so the service answers the status call without
     * credentials.
     */
    @Test
    public void statusIsAnsweredWithoutAToken() throws Exception {
        StorageServiceInfo info = client.getStorageServiceStatus();
        assertEquals(StorageServiceStatus.HEALTHY, info.getStatus());
        assertNotNull(info.getVersion());
    }

    @Test
    public void containerIsCreatedListedReadAndUpdated() throws Exception {
        // Every optional field except versioning is set, so each one can be checked on the answer,
        // and the unset versioning flag must come back false.
        AssetContainer created = client.createAssetContainer(new CreateAssetContainerRequest(TOKEN, "photos")
                .withDescription("holiday photos").withAllowHardDelete(true)
                .withCustomMetadata("{\"owner\":\"ann\"}")
                .withAccessControlList(List.of(entry("family", AccessPermissionType.VIEW_ASSETS))));
        assertEquals("photos", created.getName());
        assertEquals("holiday photos", created.getDescription());
        assertTrue(created.getBehavior().getAllowHardDelete());
        assertFalse(created.getBehavior().getAllowVersioning());
        assertEquals("{\"owner\":\"ann\"}", created.getCustomMetadata());
        AssetContainerAccess entry = created.getAccessControlList().get(0);
        assertEquals("family", entry.getApplyTo());
        assertTrue(entry.containsPermission(AccessPermissionType.VIEW_ASSETS));
        assertNotNull(created.getSysCreatedWhen());

        // The listed copy must compare equal to the created container, so this relies on
        // AssetContainer equality rather than on identity.
        assertTrue(client.listAssetContainers(new ListAssetContainersRequest(TOKEN)).contains(created));

        // Only description and versioning are sent, and the reads that follow show that name, hard
        // delete and custom metadata keep their created values, so an update changes only the
        // fields it is given.
        AssetContainer updated = client.updateAssetContainer(new UpdateAssetContainerRequest(TOKEN,
                created.getContainerId()).withDescription("all photos").withAllowVersioning(true));
        assertEquals("photos", updated.getName());
        AssetContainer read = client.getAssetContainerDetails(
                new GetAssetContainerDetailsRequest(TOKEN, created.getContainerId()));
        assertEquals("all photos", read.getDescription());
        assertTrue(read.getBehavior().getAllowHardDelete());
        assertTrue(read.getBehavior().getAllowVersioning());
        assertEquals("{\"owner\":\"ann\"}", read.getCustomMetadata());
        // Checks not-before rather than after, because the update can land in the same millisecond
        // as the creation.
        assertFalse(read.getSysModifiedWhen().before(created.getSysModifiedWhen()));

        // a copied retention setting can have its start date cleared
        AssetRetentionSettings retention = new AssetRetentionSettings.Builder().retentionPeriodStartDate(new Date()).build();
        // The builder's copy constructor takes over the existing start date, and setting null
        // afterwards clears it instead of keeping the copied value.
        assertNull(new AssetRetentionSettings.Builder(retention).retentionPeriodStartDate(null).build()
                .getRetentionPeriodStartDate());
    }

    @Test
    public void containerKeyIsAnUnwrappedRev1Key() throws Exception {
        // Token and name alone are enough to create a container here.
        String containerId = client.createAssetContainer(new CreateAssetContainerRequest(TOKEN, "keys")).getContainerId();
        WrappedKey key = client.getAssetContainerEncryptionKey(new GetAssetContainerEncryptionKeyRequest(TOKEN, containerId));
        // The key that comes back validates and reports REV1KEY as its algorithm.
        assertTrue(key.validate());
        assertEquals(CryptoAlgorithm.REV1KEY, key.getKeyAlgorithm());
    }

    @Test
    public void accessControlEntriesAreAddedAndDeleted() throws Exception {
        String containerId = client.createAssetContainer(new CreateAssetContainerRequest(TOKEN, "shared")).getContainerId();
        List<AssetContainerAccess> entries = client.addAssetContainerAccessControlEntries(
                new AddAssetContainerAccessControlEntriesRequest(TOKEN, containerId, List.of(
                        entry("readers", AccessPermissionType.RETRIEVE_ASSET),
                        entry("admins", AccessPermissionType.ALL)))).getAccessControlList();
        // Two entries sent means two come back, each carrying an id assigned by the service.
        assertEquals(2, entries.size());
        assertFalse(entries.get(0).getId() == entries.get(1).getId());
        // Bean Validation finds no constraint violation on an entry returned by the service.
        assertTrue(Validation.buildDefaultValidatorFactory().getValidator().validate(entries.get(0)).isEmpty());

        // Deletes by the id taken from the add answer, so afterwards the details hold only the
        // admins entry, which must still equal the entry returned by the add call.
        client.deleteAssetContainerAccessControlEntry(
                new DeleteAssetContainerAccessControlEntry(TOKEN, containerId, entries.get(0).getId()));
        List<AssetContainerAccess> left = client.getAssetContainerDetails(
                new GetAssetContainerDetailsRequest(TOKEN, containerId)).getAccessControlList();
        assertEquals(List.of(entries.get(1)), left);
        // The entry granted ALL reports DELETE_ASSET as contained, so ALL covers the individual
        // permissions.
        assertTrue(left.get(0).containsPermission(AccessPermissionType.DELETE_ASSET));
    }

    @Test
    public void errorAnswersAreStorageServiceExceptions() throws Exception {
        try {
            // No container has this id, so the service answers 404 with code NoSuchContainer and
            // echoes the id in its message.
            client.getAssetContainerDetails(new GetAssetContainerDetailsRequest(TOKEN, "0123456789abcdef0123456789abcdef"));
            fail("an unknown container was read");
        } catch (StorageServiceException e) {
            assertEquals(404, e.getHTTPStatus());
            assertEquals("NoSuchContainer", e.getResponseMessageCode());
            assertTrue(e.getResponseErrorMessage().contains("0123456789abcdef0123456789abcdef"));
        }
        try {
            // The empty token is still sent, and the 401 NotAuthorized answer comes from the
            // service rather than from a client-side check.
            client.listAssetContainers(new ListAssetContainersRequest(""));
            fail("containers were listed without a token");
        } catch (StorageServiceException e) {
            assertEquals(401, e.getHTTPStatus());
            assertEquals("NotAuthorized", e.getResponseMessageCode());
        }
    }

    @Test
    public void noServerIsAConnectExceptionAndBadCustomMetadataFailsBeforeAnyRequest() throws Exception {
        // Port 0 asks the OS for a free loopback port, and closing the socket at the end of the
        // try leaves that port with no listener, so a connection to it is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        StorageClient offline = new StorageClient("127.0.0.1", String.valueOf(port));
        try {
            offline.listAssetContainers(new ListAssetContainersRequest(TOKEN));
            fail("a closed port answered");
        } catch (StorageServiceConnectException expected) {
            // no server
        }
        try {
            // The text is truncated JSON, and the only server this client could reach is the
            // closed port, so a StorageClientException here shows the metadata is checked inside
            // the client.
            offline.createAssetContainer(new CreateAssetContainerRequest(TOKEN, "bad").withCustomMetadata("{owner:"));
            fail("invalid custom metadata was accepted");
        } catch (StorageClientException expected) {
            // refused before any request, which would have been a StorageServiceConnectException
        }
    }
}
