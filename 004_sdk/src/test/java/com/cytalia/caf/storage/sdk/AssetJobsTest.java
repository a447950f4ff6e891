/*
 * Drives StorageClient's asset operations from end to end against a StorageServiceStub started
 * once for the class: uploads in one shot and in blocks, whole and per-block downloads, upload
 * progress and cancellation, metadata, deletion, paged listing, custom metadata, asset map keys,
 * and reading an asset from a multipart stream. The tests share one container and its wrapped key,
 * set up in startStandIn, so each test uploads assets under its own names. The listing test
 * creates its own container so that it sees exactly the assets it made. Service errors are checked
 * by HTTP status and response message code.
 */
package com.cytalia.caf.storage.sdk;

import static com.cytalia.caf.storage.sdk.StandIn.TOKEN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.model.MetadataSignatureType;
import com.cytalia.caf.storage.common.util.JsonSerializer;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceException;
import com.cytalia.caf.storage.sdk.model.Asset;
import com.cytalia.caf.storage.sdk.model.AssetBlock;
import com.cytalia.caf.storage.sdk.model.AssetMapKeyEntry;
import com.cytalia.caf.storage.sdk.model.AssetMetadata;
import com.cytalia.caf.storage.sdk.model.AssetMetadataList;
import com.cytalia.caf.storage.sdk.model.BlockMetadata;
import com.cytalia.caf.storage.sdk.model.BlockRange;
import com.cytalia.caf.storage.sdk.model.BlockUploadType;
import com.cytalia.caf.storage.sdk.model.UploadAssetStatus;
import com.cytalia.caf.storage.sdk.model.UploadMetadata;
import com.cytalia.caf.storage.sdk.model.UploadProgressMetadata;
import com.cytalia.caf.storage.sdk.model.requests.CancelUploadRequest;
import com.cytalia.caf.storage.sdk.model.requests.CreateAssetContainerRequest;
import com.cytalia.caf.storage.sdk.model.requests.DeleteAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.DeleteCustomAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.DownloadAssetBlockRequest;
import com.cytalia.caf.storage.sdk.model.requests.DownloadAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetContainerEncryptionKeyRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetMapKeyEntryRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetCustomAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetTopLevelAssetsRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetUploadInfoRequest;
import com.cytalia.caf.storage.sdk.model.requests.InitiateUploadRequest;
import com.cytalia.caf.storage.sdk.model.requests.ListAssetChildrenRequest;
import com.cytalia.caf.storage.sdk.model.requests.PutAssetMapKeyEntryRequest;
import com.cytalia.caf.storage.sdk.model.requests.RemoveAssetMapKeyEntryRequest;
import com.cytalia.caf.storage.sdk.model.requests.SetCustomAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadBlockMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadBlockRequest;
import com.cytalia.caf.storage.sdk.util.AssetMultipartStreamWrapper;
import com.cytalia.caf.storage.sdk.util.AssetUploadChunker;
import com.cytalia.caf.storage.sdk.util.DateTimeUtil;
import com.cytalia.caf.storage.sdk.util.EncryptionUtil;
import com.cytalia.caf.storage.sdk.util.FileUtil;
import com.cytalia.caf.stubs.storageservice.StorageServiceStub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The asset jobs of StorageClient (S8 to S16, S18) against the storage service stand-in.
 */
public class AssetJobsTest {
    /**
     * Class-level temporary folder for the random files that FileUtil writes; it is deleted after
     * all tests.
     */
    @ClassRule
    public static final TemporaryFolder FILES = new TemporaryFolder();

    /**
     * Started before the first test and stopped after the last; every client call goes to it.
     */
    private static StorageServiceStub stub;
    private static StorageClient client;
    /**
     * Default container of the tests; its wrapped key is fetched once and used both to encrypt
     * uploads and to decrypt downloads.
     */
    private static String containerId;
    private static WrappedKey key;

    /**
     * Order matters: the client needs the running stub, and the container must exist before its
     * key can be fetched.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        stub = StandIn.start();
        client = StandIn.client(stub);
        containerId = newContainer("assets");
        key = client.getAssetContainerEncryptionKey(new GetAssetContainerEncryptionKeyRequest(TOKEN, containerId));
    }

    @AfterClass
    public static void stopStandIn() {
        stub.stop();
    }

    /**
     * Returns only the new container's id; callers fetch its key themselves when they need it.
     */
    private static String newContainer(String name) throws Exception {
        return client.createAssetContainer(new CreateAssetContainerRequest(TOKEN, name)).getContainerId();
    }

    /**
     * withData attaches the shared container key and the bytes as a stream; the committed metadata
     * that comes back supplies the ids, block counts and sizes the tests check.
     */
    private static AssetMetadata upload(UploadAssetRequest request, byte[] bytes) throws Exception {
        return client.uploadAsset(request.withData(key, new ByteArrayInputStream(bytes)));
    }

    private static AssetMetadata upload(String name, String parentId) throws Exception {
        return upload(containerId, name, parentId);
    }

    /**
     * Uploads the four bytes of "data" with a declared size of 4, so each such asset has one
     * block; with a null parentId the asset is listed at top level, as the paging test shows.
     */
    private static AssetMetadata upload(String container, String name, String parentId) throws Exception {
        return upload(new UploadAssetRequest(TOKEN, container, name).withParentId(parentId).withAssetSize(4L),
                "data".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The request starts with a null container id and gets one from withContainerId. The asset key
     * is unwrapped with containerKey, so a wrong key makes this throw, which
     * wrongContainerKeyFailsToDecrypt relies on.
     */
    private static byte[] download(String assetId, WrappedKey containerKey) throws Exception {
        Asset asset = client.downloadAsset(new DownloadAssetRequest(TOKEN, null, assetId, containerKey).withContainerId(containerId));
        return asset.getDecryptedStream().readAllBytes();
    }

    /**
     * Compares the names in order, so the sort order of a listing is part of the check.
     */
    private static void assertNames(List<AssetMetadata> entries, String... names) {
        List<String> actual = new ArrayList<>();
        entries.forEach(entry -> actual.add(entry.getName()));
        assertEquals(List.of(names), actual);
    }

    /**
     * Both the HTTP status and the service's message code must match, for example 404 with
     * NoSuchAsset for a deleted asset.
     */
    private static void assertServiceError(int status, String messageCode, StorageServiceException e) {
        assertEquals(status, e.getHTTPStatus());
        assertEquals(messageCode, e.getResponseMessageCode());
    }

    /**
     * A file of FileUtil.DEFAULT_FILE_SIZE bytes with its size declared is sent as one block. The
     * block's raw size equals the file length, and decrypting the stored block directly with the
     * unwrapped asset key and the block's own key gives the file back.
     */
    @Test
    public void smallFileIsUploadedInOneShotAndDownloaded() throws Exception {
        File file = FileUtil.createRandomFile(new File(FILES.getRoot(), "small.bin").getPath());
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(FileUtil.DEFAULT_FILE_SIZE, bytes.length);
        AssetMetadata uploaded;
        try (InputStream in = new FileInputStream(file)) {
            uploaded = client.uploadAsset(new UploadAssetRequest(TOKEN, containerId, "small.bin", key, in)
                    .withAssetSize(file.length()));
        }
        assertEquals(Integer.valueOf(1), uploaded.getBlockCount());
        assertEquals(Long.valueOf(bytes.length), uploaded.getSize());
        assertArrayEquals(bytes, download(uploaded.getAssetId(), key));

        // Block numbers start at 0.
        AssetBlock block = client.downloadAssetBlock(new DownloadAssetBlockRequest(TOKEN, containerId, uploaded.getAssetId(), 0));
        assertEquals(Long.valueOf(bytes.length), block.getBlockMetadata().getRawDataSize());
        // The asset key is kept wrapped with the container key; it must be unwrapped before any
        // block can be decrypted.
        CryptoKey assetKey = new CryptoKey(uploaded.getAssetKey().unwrapWith(key));
        assertArrayEquals(bytes, block.getDecryptedContent(assetKey).toByteArray());
        // the stored block holds the file's bytes alone, with no padding up to the block size
        assertArrayEquals(bytes, EncryptionUtil.decryptBlock(((ByteArrayOutputStream) block.getBlockContent()).toByteArray(),
                assetKey, block.getBlockMetadata().getBlockKey()));
    }

    /**
     * 3 × DEFAULT_BLOCK_SIZE + 12345 bytes need four blocks: three full ones and a fourth of 12345
     * bytes. An upload with no declared size is still split into blocks as it is read, and its 15
     * bytes give one block.
     */
    @Test
    public void largeOrUnsizedFilesAreUploadedInChunksAndDownloaded() throws Exception {
        int length = 3 * AssetUploadChunker.DEFAULT_BLOCK_SIZE + 12345;
        File file = FileUtil.createRandomFile(new File(FILES.getRoot(), "large.txt").getPath(), length);
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(length, bytes.length);
        AssetMetadata large = upload(new UploadAssetRequest(TOKEN, containerId, "large.txt").withAssetSize((long) length), bytes);
        assertEquals(Integer.valueOf(4), large.getBlockCount());
        assertEquals(Long.valueOf(length), large.getSize());
        assertArrayEquals(bytes, download(large.getAssetId(), key));

        byte[] unsized = "of unknown size".getBytes(StandardCharsets.UTF_8);
        AssetMetadata small = upload(new UploadAssetRequest(TOKEN, containerId, "unsized.txt"), unsized);
        assertEquals(Integer.valueOf(1), small.getBlockCount());
        assertArrayEquals(unsized, download(small.getAssetId(), key));
    }

    /**
     * Runs the upload steps by hand: initiate with the asset key wrapped by the container key plus
     * its signature, read blocks from an AssetUploadChunker, and send each block's metadata, then
     * its bytes. The input is DEFAULT_BLOCK_SIZE + 1 zero bytes, so the first block is full and
     * the second holds one byte, which is kept back to send after cancellation.
     */
    @Test
    public void uploadProgressIsReportedAndAnUploadCancelled() throws Exception {
        CryptoKey assetKey = EncryptionUtil.generateRandomKey();
        UploadMetadata upload = client.initiateUploadAsset(new InitiateUploadRequest(TOKEN, containerId, "partial.bin",
                assetKey.wrapWith(key), WrappedKey.computeKeySignature(assetKey)));
        String uploadId = upload.getUploadId();
        AssetUploadChunker chunker = new AssetUploadChunker(
                new ByteArrayInputStream(new byte[AssetUploadChunker.DEFAULT_BLOCK_SIZE + 1]), assetKey);
        // readNextBlock must come before getCurrentBlockStream, which gives the stream of the
        // block read last.
        BlockMetadata first = chunker.readNextBlock();
        List<BlockUploadType> types = client.uploadBlockMetadata(new UploadBlockMetadataRequest(TOKEN, containerId, uploadId, first));
        // The first block gets SENDBASE as its upload type, and its bytes are then sent.
        assertEquals(BlockUploadType.SENDBASE, types.get(0).getUploadType());
        client.uploadBlock(new UploadBlockRequest(TOKEN, containerId, uploadId, chunker.getCurrentBlockStream(), first));

        UploadProgressMetadata progress = client.getUploadInfo(new GetUploadInfoRequest(TOKEN, containerId, uploadId));
        assertEquals(UploadAssetStatus.ACTIVE, progress.getUploadStatus());
        // Received blocks are reported as ranges: block 0 alone is the range from 0 to 0.
        assertEquals(List.of(new BlockRange.Builder().startRange(0).endRange(0).build()), progress.getBlocks());
        assertEquals("partial.bin", progress.getAssetMetadata().getName());
        // a range without its end gives its start alone
        Iterator<Integer> open = JsonSerializer.deserialize("{\"start\":2}", BlockRange.class).iterator();
        assertEquals(Integer.valueOf(2), open.next());
        assertFalse(open.hasNext());

        // After cancelUpload the status is CANCELLED, and the service refuses further blocks with
        // 409 InvalidUploadState.
        client.cancelUpload(new CancelUploadRequest(TOKEN, containerId, uploadId));
        assertEquals(UploadAssetStatus.CANCELLED,
                client.getUploadInfo(new GetUploadInfoRequest(TOKEN, containerId, uploadId)).getUploadStatus());
        // The second block is read from the same chunker after cancellation, so only the sending
        // step fails.
        BlockMetadata second = chunker.readNextBlock();
        try {
            client.uploadBlock(new UploadBlockRequest(TOKEN, containerId, uploadId, chunker.getCurrentBlockStream(), second));
            fail("a block was taken by a cancelled upload");
        } catch (StorageServiceException e) {
            assertServiceError(409, "InvalidUploadState", e);
        }
    }

    /**
     * Dates with milliseconds come back equal, and custom metadata comes back as the same JSON
     * text. The stored signatures match those the SDK computes itself: the metadata signature from
     * the name and the two dates, and the key signature from the unwrapped asset key.
     */
    @Test
    public void assetMetadataKeepsWhatWasUploaded() throws Exception {
        Date created = DateTimeUtil.parseIso("2020-01-02T03:04:05.678Z");
        Date modified = DateTimeUtil.parseIso("2021-06-07T08:09:10.111Z");
        AssetMetadata uploaded = upload(new UploadAssetRequest(TOKEN, containerId, "notes.txt").withAssetSize(5L)
                .withDescription("my notes").withAssetType("text/plain").withCreatedWhen(created)
                .withModifiedWhen(modified).withCustomMetadata("{\"topic\":\"work\"}"), "notes".getBytes(StandardCharsets.UTF_8));

        AssetMetadata read = client.getAssetMetadata(new GetAssetMetadataRequest(TOKEN, containerId, uploaded.getAssetId()));
        assertEquals(containerId, read.getContainerId());
        // The copy builder keeps the container id.
        assertEquals(containerId, new AssetMetadata.Builder(read).build().getContainerId());
        assertEquals("notes.txt", read.getName());
        assertEquals("my notes", read.getDescription());
        assertEquals("text/plain", read.getType());
        assertEquals(created, read.getCreatedWhen());
        assertEquals(modified, read.getModifiedWhen());
        assertEquals(Long.valueOf(5), read.getSize());
        assertEquals("{\"topic\":\"work\"}", read.getCustomMetadata());
        assertEquals(EncryptionUtil.getMetadataSignature(MetadataSignatureType.SHA1, "notes.txt", created, modified),
                read.getMetadataSignature());
        assertEquals(WrappedKey.computeKeySignature(new CryptoKey(read.getAssetKey().unwrapWith(key))),
                read.getAssetKeySignature());
    }

    @Test
    public void deletedAssetIsNotFound() throws Exception {
        // Once the asset is deleted, reading its metadata fails with 404 NoSuchAsset.
        String assetId = upload("doomed.txt", null).getAssetId();
        client.deleteAsset(new DeleteAssetRequest(TOKEN, containerId, assetId));
        try {
            client.getAssetMetadata(new GetAssetMetadataRequest(TOKEN, containerId, assetId));
            fail("a deleted asset was read");
        } catch (StorageServiceException e) {
            assertServiceError(404, "NoSuchAsset", e);
        }
    }

    /**
     * An asset uploaded under the shared container's key is downloaded with another container's
     * key. Any exception passes, because the failure may come from unwrapping the asset key or
     * from decrypting the blocks.
     */
    @Test
    public void wrongContainerKeyFailsToDecrypt() throws Exception {
        String assetId = upload("secret.txt", null).getAssetId();
        String other = newContainer("other");
        WrappedKey otherKey = client.getAssetContainerEncryptionKey(new GetAssetContainerEncryptionKeyRequest(TOKEN, other));
        try {
            download(assetId, otherKey);
            fail("an asset was decrypted with another container's key");
        } catch (Exception expected) {
            // the asset key does not unwrap, or the blocks do not decrypt
        }
    }

    /**
     * A fresh container gets exactly three top-level assets, a, b and c, plus b's children b1 and
     * b2. asOf is taken after b and c and before a, and the sleep makes a's commit come strictly
     * after it.
     */
    @Test
    public void assetsAreListedWithPaging() throws Exception {
        String box = newContainer("listing");
        String parentId = upload(box, "b", null).getAssetId();
        upload(box, "c", null);
        Date asOf = new Date();
        Thread.sleep(20);
        upload(box, "a", null);
        upload(box, "b2", parentId);
        upload(box, "b1", parentId);

        // Sorted by name with limit 2: the first page is a and b, and its skipTo leads to a last
        // page with c alone.
        GetTopLevelAssetsRequest first = new GetTopLevelAssetsRequest(TOKEN, box, 2, null, null, "name");
        AssetMetadataList page = client.getTopLevelAssets(first);
        assertNames(page.getEntries(), "a", "b");
        GetTopLevelAssetsRequest next = new GetTopLevelAssetsRequest(TOKEN, box, 2, null, page.getSkipTo(), "name");
        assertNames(client.getTopLevelAssets(next).getEntries(), "c");
        // The same request is sent again; this call only checks that the last page has a null
        // skipTo.
        assertNull(client.getTopLevelAssets(next).getSkipTo());
        // As of asOf, a is not yet committed, so only b and c are listed, and name:desc reverses
        // their order.
        assertNames(client.getTopLevelAssets(new GetTopLevelAssetsRequest(TOKEN, box, null, asOf, null, "name:desc"))
                .getEntries(), "c", "b");
        // Children are listed only under their parent and sorted by name, so b1 comes first
        // although it was uploaded after b2.
        assertNames(client.getAssetChildren(new ListAssetChildrenRequest(TOKEN, box, parentId, 5, null, null, "name"))
                .getEntries(), "b1", "b2");
    }

    /**
     * Setting returns the stored JSON text; after deletion a read fails with 404
     * AssetCustomMetadataNotFound. A null value and text that is not valid JSON are refused by the
     * client with StorageClientException, not by the service.
     */
    @Test
    public void customMetadataIsSetReadAndDeleted() throws Exception {
        String assetId = upload("tagged.txt", null).getAssetId();
        String set = client.setCustomAssetMetadata(new SetCustomAssetMetadataRequest(TOKEN, containerId, assetId, "{\"rating\":5}"));
        assertEquals("{\"rating\":5}", set);
        assertEquals(set, client.getCustomAssetMetadata(new GetCustomAssetMetadataRequest(TOKEN, containerId, assetId)));

        client.deleteCustomAssetMetadata(new DeleteCustomAssetMetadataRequest(TOKEN, containerId, assetId));
        try {
            client.getCustomAssetMetadata(new GetCustomAssetMetadataRequest(TOKEN, containerId, assetId));
            fail("deleted custom metadata was read");
        } catch (StorageServiceException e) {
            assertServiceError(404, "AssetCustomMetadataNotFound", e);
        }
        for (String refused : new String[] {null, "{rating: 5"}) {
            try {
                client.setCustomAssetMetadata(new SetCustomAssetMetadataRequest(TOKEN, containerId, assetId, refused));
                fail("custom metadata " + refused + " was sent");
            } catch (StorageClientException expected) {
                // refused before any request
            }
        }
    }

    /**
     * x, y and z are each added under map "albums", key "2024", in upload order. The fifth
     * argument "2" caps the page at x and y and gives a skipTo that leads to z; removing y leaves
     * x and z in their order.
     */
    @Test
    public void assetMapKeysArePutReadAndRemoved() throws Exception {
        List<String> ids = new ArrayList<>();
        for (String name : new String[] {"x", "y", "z"}) {
            ids.add(upload(name, null).getAssetId());
            client.putAssetMapKeyEntry(new PutAssetMapKeyEntryRequest(TOKEN, containerId, "albums", "2024", ids.get(ids.size() - 1)));
        }
        AssetMapKeyEntry firstTwo = client.getAssetMapKeyEntry(
                new GetAssetMapKeyEntryRequest(TOKEN, containerId, "albums", "2024", "2", null));
        assertNames(firstTwo.getEntries(), "x", "y");
        assertNames(client.getAssetMapKeyEntry(new GetAssetMapKeyEntryRequest(TOKEN, containerId, "albums", "2024", null,
                firstTwo.getSkipTo())).getEntries(), "z");

        // Built with a null container id that withContainerId then sets, as in download.
        client.removeAssetMapKeyEntry(new RemoveAssetMapKeyEntryRequest(TOKEN, null, "albums", "2024", ids.get(1)).withContainerId(containerId));
        assertNames(client.getAssetMapKeyEntry(new GetAssetMapKeyEntryRequest(TOKEN, containerId, "albums", "2024", null,
                null)).getEntries(), "x", "z");
        // An empty entry serializes as a count of 0, with no entries or skipTo member.
        assertEquals("{\"count\":0}", JsonSerializer.serializeToString(new AssetMapKeyEntry.Builder().build()));
    }

    /**
     * Builds a whole-asset multipart body by hand: first the metadata JSON, then for each block
     * its metadata JSON and its encrypted bytes, then the closing boundary. One block plus 1000
     * random bytes make two blocks. Asset must decrypt the stream with the container key back to
     * the original bytes.
     */
    @Test
    public void assetIsReadFromAWholeAssetMultipartStream() throws Exception {
        byte[] bytes = new byte[AssetUploadChunker.DEFAULT_BLOCK_SIZE + 1000];
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(bytes);
        AssetMetadata metadata = upload(new UploadAssetRequest(TOKEN, containerId, "whole.bin"), bytes);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, JsonSerializer.serialize(metadata));
        for (int number = 0; number < metadata.getBlockCount(); number++) {
            AssetBlock block = client.downloadAssetBlock(new DownloadAssetBlockRequest(TOKEN, containerId, metadata.getAssetId(), number));
            part(body, JsonSerializer.serialize(block.getBlockMetadata()));
            part(body, ((ByteArrayOutputStream) block.getBlockContent()).toByteArray());
        }
        // The closing delimiter is the boundary followed by two dashes.
        body.write("--whole--\r\n".getBytes(StandardCharsets.US_ASCII));

        // The boundary named in the content type must be the "whole" used to write the parts, and
        // init() must run before the wrapper is passed to Asset.
        AssetMultipartStreamWrapper stream = new AssetMultipartStreamWrapper(new ByteArrayInputStream(body.toByteArray()),
                "multipart/mixed; boundary=\"whole\"; charset=UTF-8");
        stream.init();
        Asset asset = new Asset(TOKEN, stream, key);
        assertEquals(metadata.getAssetId(), asset.getAssetMetadata().getAssetId());
        assertArrayEquals(bytes, asset.getDecryptedStream().readAllBytes());
    }

    /**
     * Each part is a delimiter line, one Content-Type header, a blank line, the content, and a
     * CRLF that ends the part.
     */
    private static void part(ByteArrayOutputStream body, byte[] content) throws IOException {
        body.write("--whole\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        body.write(content);
        body.write("\r\n".getBytes(StandardCharsets.US_ASCII));
    }
}
