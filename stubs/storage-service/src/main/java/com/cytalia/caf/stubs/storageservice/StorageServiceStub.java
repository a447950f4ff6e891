/*
 * Stands in for the storage service, a host these machines lack. It serves over HTTPS the
 * containers, access control entries, assets, uploads, blocks, custom metadata and asset maps that
 * StorageClient calls, keeping them in memory, so the client can be run and tested.
 */
package com.cytalia.caf.stubs.storageservice;

import com.cytalia.caf.storage.common.crypto.CryptoAlgorithm;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.CryptoSignature;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.exceptions.CoreMessageCode;
import com.cytalia.caf.storage.common.model.AssetContainerId;
import com.cytalia.caf.storage.common.model.AssetId;
import com.cytalia.caf.storage.common.model.ContentSignatureType;
import com.cytalia.caf.storage.common.model.RevId;
import com.cytalia.caf.storage.common.model.UploadId;
import com.cytalia.caf.storage.common.util.DateTimeSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.MultipartStream;

/**
 * An in-memory storage service on 127.0.0.1, over HTTPS with the key pair of the storage-service.p12
 * key store (password changeit, certificate for localhost and 127.0.0.1), under /api/storage/v1.
 * Every call but GET /status needs an "Authorization: Bearer TOKEN" header (else 401). A failure is
 * a 4xx answer whose JSON body holds errorMsg and messageCode (a CoreMessageCode name).
 * <p>
 * Each container has a random REV1KEY container key, served unwrapped by /encryptionkey, and keeps
 * its access control entries (numbered from 1), assets, uploads and asset maps. An asset is uploaded
 * in one shot (a multipart of its metadata, then blockMetadata and blockData pairs) or in chunks
 * (initiate, block metadata, blocks, commit); each block is kept encrypted as sent, and must match
 * its blockSignature. Lists of assets take limit, skipTo (the assetId that the previous page's
 * skipTo named), sort ("field", "field:asc" or "field:desc"; upload order when absent) and timestamp
 * (the assets as of that time: those committed by then).
 */
public final class StorageServiceStub {
    private static final String BASE = "/api/storage/v1";
    private static final String KEY_STORE = "/storage-service.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final long BLOCK_SIZE = 1024 * 1024;
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern BEARER = Pattern.compile("Bearer \\S+");

    private final HttpsServer server;
    private final Map<String, Container> containers = new LinkedHashMap<>();

    /** A container: its JSON form, key, next entry id, committed assets, uploads and asset maps. */
    private static final class Container {
        private final ObjectNode json;
        private final WrappedKey key = new WrappedKey(new CryptoKey(CryptoAlgorithm.REV1KEY));
        private int nextEntryId = 1;
        private final Map<String, Asset> assets = new LinkedHashMap<>();
        private final Map<String, Upload> uploads = new HashMap<>();
        private final Map<String, LinkedHashSet<String>> mapKeys = new HashMap<>();

        private Container(ObjectNode json) {
            this.json = json;
        }
    }

    /** A committed asset: its metadata and its blocks in order. */
    private static final class Asset {
        private final ObjectNode metadata;
        private final List<Block> blocks;

        private Asset(ObjectNode metadata, List<Block> blocks) {
            this.metadata = metadata;
            this.blocks = blocks;
        }
    }

    /** A block: its metadata as sent and its encrypted content. */
    private static final class Block {
        private final JsonNode metadata;
        private final byte[] content;

        private Block(JsonNode metadata, byte[] content) {
            this.metadata = metadata;
            this.content = content;
        }
    }

    /** A chunked upload: the asset's metadata, the blocks received by number and its status. */
    private static final class Upload {
        private final String id;
        private final ObjectNode metadata;
        private final TreeMap<Integer, Block> blocks = new TreeMap<>();
        private String status = "ACTIVE";

        private Upload(String id, ObjectNode metadata) {
            this.id = id;
            this.metadata = metadata;
        }
    }

    /** An answer: its status, content type and body (empty for none). */
    private static final class Reply {
        private final int status;
        private final String contentType;
        private final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A failure that ends a request with a 4xx answer. */
    private static final class Failure extends RuntimeException {
        private final int status;
        private final CoreMessageCode code;

        private Failure(int status, CoreMessageCode code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private StorageServiceStub(HttpsServer server) {
        this.server = server;
    }

    /**
     * Starts a stand-in on 127.0.0.1.
     * @param port the port to bind, 0 for a free one
     * @return the running stand-in
     * @throws IOException if the port cannot be bound or the key store read
     */
    public static StorageServiceStub start(int port) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "storage-service-stub");
            thread.setDaemon(true);
            return thread;
        }));
        StorageServiceStub stub = new StorageServiceStub(https);
        https.createContext("/", stub::handle);
        https.start();
        return stub;
    }

    /** Starts a stand-in on the port given as first argument (0 or none: a free one) and prints it. */
    public static void main(String[] args) throws IOException {
        StorageServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Storage service stand-in listening on port " + stub.getPort()
                + " (https://127.0.0.1:" + stub.getPort() + BASE + ")");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = StorageServiceStub.class.getResourceAsStream(KEY_STORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to load the key store " + KEY_STORE, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (!path.startsWith(BASE + "/")) {
                throw notFound(CoreMessageCode.ResourceNotFound, "No resource at " + path);
            }
            List<String> segments = new ArrayList<>();
            for (String segment : path.substring(BASE.length() + 1).split("/")) {
                segments.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            }
            boolean status = segments.size() == 1 && segments.get(0).equals("status");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (!status && (authorization == null || !BEARER.matcher(authorization).matches())) {
                throw new Failure(401, CoreMessageCode.NotAuthorized, "A Bearer access token is required");
            }
            synchronized (this) {
                reply = route(exchange, segments, query(exchange.getRequestURI().getRawQuery()));
            }
        } catch (Failure failure) {
            reply = json(failure.status, MAPPER.createObjectNode().put("errorMsg", failure.getMessage())
                    .put("messageCode", failure.code.name()));
        } catch (RuntimeException e) {
            reply = json(500, MAPPER.createObjectNode().put("errorMsg", String.valueOf(e))
                    .put("messageCode", CoreMessageCode.InternalServerError.name()));
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange exchange, List<String> s, Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        int n = s.size();
        if (n == 1 && s.get(0).equals("status") && method.equals("GET")) {
            return json(200, MAPPER.createObjectNode().put("version", "1.0").put("status", "HEALTHY"));
        }
        if (s.get(0).equals("containers") && n == 1) {
            if (method.equals("GET")) {
                ArrayNode entries = MAPPER.createArrayNode();
                containers.values().forEach(container -> entries.add(container.json));
                return json(200, MAPPER.createObjectNode().put("count", entries.size()).set("entries", entries));
            }
            if (method.equals("POST")) {
                return json(201, createContainer(body(exchange)));
            }
        }
        if (!s.get(0).equals("containers")) {
            throw notFound(CoreMessageCode.ResourceNotFound, "No resource " + String.join("/", s));
        }
        Container c = containers.get(s.get(1));
        if (c == null) {
            throw notFound(CoreMessageCode.NoSuchContainer, "No asset container " + s.get(1));
        }
        String part = n > 2 ? s.get(2) : "";
        if (n == 2 && method.equals("GET")) {
            return json(200, c.json);
        }
        if (n == 2 && method.equals("PUT")) {
            return json(200, updateContainer(c, body(exchange)));
        }
        if (n == 3 && part.equals("encryptionkey") && method.equals("GET")) {
            return json(200, MAPPER.valueToTree(c.key));
        }
        if (n == 3 && part.equals("accesscontrol") && method.equals("POST")) {
            JsonNode entries = body(exchange);
            if (!entries.isArray()) {
                throw badRequest(CoreMessageCode.JSONSerializationError, "An array of access control entries is required");
            }
            addEntries(c, entries);
            touch(c.json);
            return json(201, c.json);
        }
        if (n == 4 && part.equals("accesscontrol") && method.equals("DELETE")) {
            ArrayNode entries = (ArrayNode) c.json.get("accessControlList");
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).path("entryId").asText().equals(s.get(3))) {
                    entries.remove(i);
                    touch(c.json);
                    return empty(204);
                }
            }
            throw notFound(CoreMessageCode.AssetContainerAccessControlListEntryNotDeleted,
                    "No access control entry " + s.get(3));
        }
        if (part.equals("assetmaps") && (n == 7 || n == 8) && s.get(4).equals("keys") && s.get(6).equals("assets")) {
            return assetMap(c, method, s.get(3) + "\n" + s.get(5), n == 8 ? s.get(7) : null, query);
        }
        if (part.equals("assets")) {
            if (n == 3 && method.equals("POST")) {
                return json(201, uploadOneShot(c, exchange));
            }
            if (n == 3 && method.equals("GET")) {
                return json(200, page(select(c, null), query));
            }
            if (s.get(3).equals("uploads")) {
                return upload(c, exchange, s);
            }
            return asset(c, exchange, s, query);
        }
        throw notFound(CoreMessageCode.ResourceNotFound, "No resource " + method + " " + String.join("/", s));
    }

    private ObjectNode createContainer(JsonNode body) {
        if (!body.hasNonNull("name")) {
            throw badRequest(CoreMessageCode.MissingField, "A container name is required");
        }
        ObjectNode json = MAPPER.createObjectNode();
        json.put("containerId", AssetContainerId.generate().toString());
        json.put("name", body.get("name").asText());
        json.put("status", "ACTIVE");
        json.put("sysCreatedWhen", DateTimeSupport.formatIso(new Date()));
        json.put("sysModifiedWhen", json.get("sysCreatedWhen").asText());
        json.putObject("behavior").put("allowHardDelete", false).put("allowVersioning", false);
        json.putArray("accessControlList");
        Container container = new Container(json);
        updateFields(container, body);
        addEntries(container, body.path("accessControlList"));
        containers.put(json.get("containerId").asText(), container);
        return json;
    }

    private ObjectNode updateContainer(Container c, JsonNode body) {
        updateFields(c, body);
        if (body.hasNonNull("name")) {
            c.json.put("name", body.get("name").asText());
        }
        touch(c.json);
        return c.json;
    }

    /** Copies the description, custom metadata and behavior flags that the body holds. */
    private static void updateFields(Container c, JsonNode body) {
        if (body.hasNonNull("description")) {
            c.json.set("description", body.get("description"));
        }
        if (body.hasNonNull("customMetadata")) {
            c.json.set("customMetadata", body.get("customMetadata"));
        }
        ObjectNode behavior = (ObjectNode) c.json.get("behavior");
        body.path("behavior").fields().forEachRemaining(flag -> behavior.set(flag.getKey(), flag.getValue()));
    }

    private static void addEntries(Container c, JsonNode entries) {
        for (JsonNode entry : entries) {
            if (!entry.isObject()) {
                throw badRequest(CoreMessageCode.JSONSerializationError, "An access control entry must be an object");
            }
            ObjectNode added = ((ObjectNode) entry.deepCopy()).put("entryId", c.nextEntryId++);
            ((ArrayNode) c.json.get("accessControlList")).add(added);
        }
    }

    private static void touch(ObjectNode json) {
        json.put("sysModifiedWhen", DateTimeSupport.formatIso(new Date()));
    }

    private ObjectNode uploadOneShot(Container c, HttpExchange exchange) throws IOException {
        List<Map.Entry<String, byte[]>> parts = multipart(exchange);
        if (parts.isEmpty() || !parts.get(0).getKey().equals("metadata")) {
            throw badRequest(CoreMessageCode.UnableParseAssetMetadata, "The first part must be the asset metadata");
        }
        ObjectNode metadata = newAsset(c, read(parts.get(0).getValue()));
        List<Block> blocks = new ArrayList<>();
        for (int i = 1; i < parts.size(); i += 2) {
            if (!parts.get(i).getKey().equals("blockMetadata") || i + 1 >= parts.size()
                    || !parts.get(i + 1).getKey().equals("blockData")) {
                throw badRequest(CoreMessageCode.UnableReadContentPartFromMultipartStream,
                        "Blocks must come as blockMetadata and blockData parts");
            }
            blocks.add(block(read(parts.get(i).getValue()), parts.get(i + 1).getValue(), blocks.size()));
        }
        return commit(c, metadata, blocks);
    }

    /** The metadata of a new asset: the client's, with its ids; its parent must exist. */
    private ObjectNode newAsset(Container c, JsonNode body) {
        if (!body.hasNonNull("name")) {
            throw badRequest(CoreMessageCode.MissingField, "An asset name is required");
        }
        if (body.hasNonNull("parentId") && !c.assets.containsKey(body.get("parentId").asText())) {
            throw notFound(CoreMessageCode.ParentAssetNotFound, "No parent asset " + body.get("parentId").asText());
        }
        ObjectNode metadata = (ObjectNode) body.deepCopy();
        metadata.put("assetId", new AssetId(UUID.randomUUID()).toString());
        metadata.put("containerId", c.json.get("containerId").asText());
        metadata.put("revId", RevId.generate().value());
        metadata.put("blockSize", BLOCK_SIZE);
        return metadata;
    }

    /** A block whose number and signature agree with its metadata. */
    private static Block block(JsonNode metadata, byte[] content, int number) {
        if (metadata.path("blockNumber").asInt(-1) != number) {
            throw badRequest(CoreMessageCode.BlockNumberMismatch, "Expected block " + number);
        }
        CryptoSignature signature = new CryptoSignature(ContentSignatureType.SHA1);
        signature.update(content);
        if (!signature.digest().equals(metadata.path("blockSignature").asText())) {
            throw badRequest(CoreMessageCode.BlockSignatureMismatch, "Block " + number + " does not match its signature");
        }
        return new Block(metadata, content);
    }

    private ObjectNode commit(Container c, ObjectNode metadata, List<Block> blocks) {
        metadata.put("size", size(blocks));
        metadata.put("blockCount", blocks.size());
        metadata.put("status", "ACTIVE");
        metadata.put("committedWhen", DateTimeSupport.formatIso(new Date()));
        c.assets.put(metadata.get("assetId").asText(), new Asset(metadata, blocks));
        return metadata;
    }

    private static long size(List<Block> blocks) {
        return blocks.stream().mapToLong(block -> block.metadata.path("rawDataSize").asLong()).sum();
    }

    private Reply upload(Container c, HttpExchange exchange, List<String> s) throws IOException {
        String method = exchange.getRequestMethod();
        int n = s.size();
        if (n == 4 && method.equals("POST")) {
            ObjectNode metadata = newAsset(c, body(exchange));
            String id = UploadId.fromIds(AssetId.fromString(metadata.get("assetId").asText()),
                    new RevId(metadata.get("revId").asLong())).toString();
            c.uploads.put(id, new Upload(id, metadata));
            return json(201, MAPPER.createObjectNode().put("uploadId", id).put("blockSize", BLOCK_SIZE));
        }
        Upload u = n > 4 ? c.uploads.get(s.get(4)) : null;
        if (u == null) {
            throw notFound(CoreMessageCode.InvalidUpload, "No upload " + (n > 4 ? s.get(4) : ""));
        }
        if (n == 5 && method.equals("GET")) {
            ObjectNode info = MAPPER.createObjectNode().put("uploadId", u.id).put("uploadStatus", u.status);
            info.set("assetMetadata", u.metadata);
            ArrayNode ranges = info.putArray("uploadedBlocks");
            for (int number : u.blocks.keySet()) {
                ObjectNode last = ranges.isEmpty() ? null : (ObjectNode) ranges.get(ranges.size() - 1);
                if (last != null && last.get("end").asInt() == number - 1) {
                    last.put("end", number);
                } else {
                    ranges.addObject().put("start", number).put("end", number);
                }
            }
            return json(200, info);
        }
        if (!u.status.equals("ACTIVE")) {
            throw new Failure(409, CoreMessageCode.InvalidUploadState, "Upload " + u.id + " is " + u.status);
        }
        if (n == 5 && method.equals("DELETE")) {
            u.status = "CANCELLED";
            u.blocks.clear();
            return empty(204);
        }
        if (n == 6 && s.get(5).equals("commit") && method.equals("PUT")) {
            JsonNode manifest = body(exchange);
            int count = manifest.path("blockCount").asInt(-1);
            if (count != u.blocks.size() || (count > 0 && u.blocks.lastKey() != count - 1)) {
                throw badRequest(CoreMessageCode.MalformedManifest,
                        "The manifest names " + count + " blocks; the upload holds " + u.blocks.size());
            }
            List<Block> blocks = new ArrayList<>(u.blocks.values());
            if (size(blocks) != manifest.path("size").asLong(-1)) {
                throw badRequest(CoreMessageCode.AssetSizeMismatch, "The manifest's size differs from the blocks'");
            }
            u.metadata.set("contentSignature", manifest.get("contentSignature"));
            u.metadata.set("contentSignatureType", manifest.get("contentSignatureType"));
            u.status = "COMMITTED";
            return json(201, commit(c, u.metadata, blocks));
        }
        if (n == 7 && s.get(5).equals("blocks") && s.get(6).equals("metadata") && method.equals("PUT")) {
            ArrayNode types = MAPPER.createArrayNode();
            for (JsonNode block : body(exchange)) {
                int number = block.path("blockNumber").asInt();
                types.addObject().put("blockNumber", number)
                        .put("uploadType", u.blocks.containsKey(number) ? "STORED" : "SENDBASE");
            }
            return json(200, MAPPER.createObjectNode().set("blockUploadTypes", types));
        }
        if (n == 7 && s.get(5).equals("blocks") && method.equals("PUT")) {
            Map<String, byte[]> parts = new HashMap<>();
            multipart(exchange).forEach(entry -> parts.put(entry.getKey(), entry.getValue()));
            if (!parts.containsKey("blockmetadata") || !parts.containsKey("content")) {
                throw badRequest(CoreMessageCode.UnableReadContentPartFromMultipartStream,
                        "A block needs its blockmetadata and content parts");
            }
            int number = number(s.get(6));
            u.blocks.put(number, block(read(parts.get("blockmetadata")), parts.get("content"), number));
            return empty(200);
        }
        throw notFound(CoreMessageCode.ResourceNotFound, "No resource " + method + " " + String.join("/", s));
    }

    private Reply asset(Container c, HttpExchange exchange, List<String> s, Map<String, String> query) throws IOException {
        String method = exchange.getRequestMethod();
        int n = s.size();
        Asset a = c.assets.get(s.get(3));
        if (a == null) {
            throw notFound(CoreMessageCode.NoSuchAsset, "No asset " + s.get(3));
        }
        String part = n > 4 ? s.get(4) : "";
        if (n == 4 && method.equals("DELETE")) {
            c.assets.remove(s.get(3));
            return empty(204);
        }
        if (n == 5 && part.equals("metadata") && method.equals("GET")) {
            return json(200, a.metadata);
        }
        if (n == 5 && part.equals("children") && method.equals("GET")) {
            return json(200, page(select(c, s.get(3)), query));
        }
        if (n == 6 && part.equals("blocks") && method.equals("GET")) {
            int number = number(s.get(5));
            if (number < 0 || number >= a.blocks.size()) {
                throw notFound(CoreMessageCode.BlockOutOfRange, "No block " + number + " in asset " + s.get(3));
            }
            Block block = a.blocks.get(number);
            String boundary = "Boundary_" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(("--" + boundary + "\r\nContent-Type: application/json\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(MAPPER.writeValueAsBytes(block.metadata));
            out.write(("\r\n--" + boundary + "\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(block.content);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            return new Reply(200, "multipart/mixed; boundary=" + boundary, out.toByteArray());
        }
        if (n == 6 && part.equals("metadata") && s.get(5).equals("custom")) {
            if (method.equals("PUT")) {
                JsonNode custom = body(exchange).path("customMetadata");
                if (!custom.isObject()) {
                    throw badRequest(CoreMessageCode.MissingField, "A customMetadata object is required");
                }
                a.metadata.set("customMetadata", custom);
            } else if (method.equals("DELETE")) {
                a.metadata.remove("customMetadata");
                return empty(204);
            }
            if (!a.metadata.has("customMetadata")) {
                throw notFound(CoreMessageCode.AssetCustomMetadataNotFound, "Asset " + s.get(3) + " has no custom metadata");
            }
            return json(200, MAPPER.createObjectNode().set("customMetadata", a.metadata.get("customMetadata")));
        }
        throw notFound(CoreMessageCode.ResourceNotFound, "No resource " + method + " " + String.join("/", s));
    }

    private Reply assetMap(Container c, String method, String key, String assetId, Map<String, String> query) {
        LinkedHashSet<String> ids = c.mapKeys.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (assetId == null && method.equals("GET")) {
            List<ObjectNode> entries = new ArrayList<>();
            ids.stream().filter(c.assets::containsKey).forEach(id -> entries.add(c.assets.get(id).metadata));
            return json(200, page(entries, query));
        }
        if (assetId != null && method.equals("PUT")) {
            if (!c.assets.containsKey(assetId)) {
                throw notFound(CoreMessageCode.UnablePutAssetMapKeyEntryAssetNotFound, "No asset " + assetId);
            }
            ids.add(assetId);
            return empty(200);
        }
        if (assetId != null && method.equals("DELETE")) {
            ids.remove(assetId);
            return empty(204);
        }
        throw notFound(CoreMessageCode.ResourceNotFound, "No resource " + method + " on an asset map");
    }

    /** The committed assets whose parent is the given one (null: the top-level assets). */
    private static List<ObjectNode> select(Container c, String parentId) {
        List<ObjectNode> entries = new ArrayList<>();
        for (Asset asset : c.assets.values()) {
            JsonNode parent = asset.metadata.get("parentId");
            if (parentId == null ? parent == null || parent.isNull() : parentId.equals(parent == null ? null : parent.asText())) {
                entries.add(asset.metadata);
            }
        }
        return entries;
    }

    /** One page of assets, after the timestamp, sort, skipTo and limit of the query. */
    private static ObjectNode page(List<ObjectNode> assets, Map<String, String> query) {
        List<ObjectNode> entries = new ArrayList<>(assets);
        if (query.containsKey("timestamp")) {
            Date asOf = date(query.get("timestamp"));
            entries.removeIf(asset -> date(asset.path("committedWhen").asText()).after(asOf));
        }
        if (query.containsKey("sort")) {
            String[] sort = query.get("sort").split(":", 2);
            Comparator<ObjectNode> order = (x, y) -> compare(x.path(sort[0]), y.path(sort[0]));
            entries.sort(sort.length > 1 && sort[1].equalsIgnoreCase("desc") ? order.reversed() : order);
        }
        int from = 0;
        if (query.containsKey("skipTo")) {
            from = -1;
            for (int i = 0; i < entries.size() && from < 0; i++) {
                from = entries.get(i).get("assetId").asText().equals(query.get("skipTo")) ? i : -1;
            }
            if (from < 0) {
                throw badRequest(CoreMessageCode.BadQueryParam, "No entry to skip to: " + query.get("skipTo"));
            }
        }
        int limit = query.containsKey("limit") ? number(query.get("limit")) : Integer.MAX_VALUE;
        if (limit < 1) {
            throw badRequest(CoreMessageCode.InvalidQueryParam, "limit must be positive");
        }
        int to = (int) Math.min(entries.size(), (long) from + limit);
        ArrayNode page = MAPPER.createArrayNode();
        entries.subList(from, to).forEach(page::add);
        ObjectNode list = MAPPER.createObjectNode().put("count", page.size());
        list.set("entries", page);
        if (to < entries.size()) {
            list.put("skipTo", entries.get(to).get("assetId").asText());
        }
        return list;
    }

    private static int compare(JsonNode x, JsonNode y) {
        return x.isNumber() && y.isNumber() ? Double.compare(x.asDouble(), y.asDouble()) : x.asText().compareTo(y.asText());
    }

    private static Date date(String text) {
        try {
            return DateTimeSupport.parseIso(text);
        } catch (ParseException e) {
            throw badRequest(CoreMessageCode.InvalidDateFormat, "Not an ISO date: " + text);
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw badRequest(CoreMessageCode.InvalidQueryParam, "Not a number: " + text);
        }
    }

    /** The parts of a multipart body, in order, as pairs of part name and content. */
    private static List<Map.Entry<String, byte[]>> multipart(HttpExchange exchange) throws IOException {
        String boundary = parameter(exchange.getRequestHeaders().getFirst("Content-Type"), "boundary");
        if (boundary == null) {
            throw badRequest(CoreMessageCode.MultipartStreamBoundaryMissing, "A multipart boundary is required");
        }
        List<Map.Entry<String, byte[]>> parts = new ArrayList<>();
        MultipartStream stream = new MultipartStream(exchange.getRequestBody(),
                boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
        try {
            for (boolean more = stream.skipPreamble(); more; more = stream.readBoundary()) {
                String name = parameter(stream.readHeaders(), "name");
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                stream.readBodyData(content);
                parts.add(Map.entry(name == null ? "" : name, content.toByteArray()));
            }
        } catch (MultipartStream.MalformedStreamException e) {
            throw badRequest(CoreMessageCode.UnableGetNextInMultipartStream, "Malformed multipart body: " + e.getMessage());
        }
        return parts;
    }

    private static String parameter(String header, String name) {
        Matcher matcher = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"?([^\";\\r\\n]+)\"?").matcher(header == null ? "" : header);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonNode body(HttpExchange exchange) throws IOException {
        return read(exchange.getRequestBody().readAllBytes());
    }

    private static JsonNode read(byte[] json) {
        try {
            JsonNode node = MAPPER.readTree(json);
            if (node == null || node.isMissingNode()) {
                throw badRequest(CoreMessageCode.JSONSerializationError, "A JSON body is required");
            }
            return node;
        } catch (IOException e) {
            throw badRequest(CoreMessageCode.JSONSerializationError, "Malformed JSON: " + e.getMessage());
        }
    }

    private static Reply json(int status, JsonNode body) {
        try {
            return new Reply(status, "application/json", MAPPER.writeValueAsBytes(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply empty(int status) {
        return new Reply(status, null, new byte[0]);
    }

    private static Failure notFound(CoreMessageCode code, String message) {
        return new Failure(404, code, message);
    }

    private static Failure badRequest(CoreMessageCode code, String message) {
        return new Failure(400, code, message);
    }
}
