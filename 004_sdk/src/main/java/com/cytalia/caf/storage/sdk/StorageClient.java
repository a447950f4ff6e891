package com.cytalia.caf.storage.sdk;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.cytalia.caf.storage.common.crypto.CryptoKey;
import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.common.model.MetadataSignatureType;
import com.cytalia.caf.storage.common.util.DateTimeSupport;
import com.cytalia.caf.storage.common.util.JsonSerializer;
import com.cytalia.caf.storage.sdk.exceptions.StorageClientException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceConnectException;
import com.cytalia.caf.storage.sdk.exceptions.StorageServiceException;
import com.cytalia.caf.storage.sdk.model.Asset;
import com.cytalia.caf.storage.sdk.model.AssetBlock;
import com.cytalia.caf.storage.sdk.model.AssetContainer;
import com.cytalia.caf.storage.sdk.model.AssetContainerBehavior;
import com.cytalia.caf.storage.sdk.model.AssetContainerList;
import com.cytalia.caf.storage.sdk.model.AssetMapKeyEntry;
import com.cytalia.caf.storage.sdk.model.AssetMetadata;
import com.cytalia.caf.storage.sdk.model.AssetMetadataList;
import com.cytalia.caf.storage.sdk.model.BlockMetadata;
import com.cytalia.caf.storage.sdk.model.BlockUploadType;
import com.cytalia.caf.storage.sdk.model.BlockUploadTypes;
import com.cytalia.caf.storage.sdk.model.CustomMetadata;
import com.cytalia.caf.storage.sdk.model.StorageServiceInfo;
import com.cytalia.caf.storage.sdk.model.UploadManifest;
import com.cytalia.caf.storage.sdk.model.UploadMetadata;
import com.cytalia.caf.storage.sdk.model.UploadProgressMetadata;
import com.cytalia.caf.storage.sdk.model.requests.AddAssetContainerAccessControlEntriesRequest;
import com.cytalia.caf.storage.sdk.model.requests.BaseContainerRequest;
import com.cytalia.caf.storage.sdk.model.requests.BaseStorageRequest;
import com.cytalia.caf.storage.sdk.model.requests.CancelUploadRequest;
import com.cytalia.caf.storage.sdk.model.requests.CommitUploadRequest;
import com.cytalia.caf.storage.sdk.model.requests.CreateAssetContainerRequest;
import com.cytalia.caf.storage.sdk.model.requests.DeleteAssetContainerAccessControlEntry;
import com.cytalia.caf.storage.sdk.model.requests.DeleteAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.DeleteCustomAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.DownloadAssetBlockRequest;
import com.cytalia.caf.storage.sdk.model.requests.DownloadAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetContainerDetailsRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetContainerEncryptionKeyRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetMapKeyEntryRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetCustomAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetTopLevelAssetsRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetUploadInfoRequest;
import com.cytalia.caf.storage.sdk.model.requests.InitiateUploadRequest;
import com.cytalia.caf.storage.sdk.model.requests.ListAssetChildrenRequest;
import com.cytalia.caf.storage.sdk.model.requests.ListAssetContainersRequest;
import com.cytalia.caf.storage.sdk.model.requests.PutAssetMapKeyEntryRequest;
import com.cytalia.caf.storage.sdk.model.requests.RemoveAssetMapKeyEntryRequest;
import com.cytalia.caf.storage.sdk.model.requests.SetCustomAssetMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.UpdateAssetContainerRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadBlockMetadataRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadBlockRequest;
import com.cytalia.caf.storage.sdk.util.AssetUploadChunker;
import com.cytalia.caf.storage.sdk.util.BlockMultipartStreamWrapper;
import com.cytalia.caf.storage.sdk.util.EncryptionUtil;
import com.cytalia.caf.storage.sdk.util.JSONUtil;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.sun.jersey.multipart.BodyPart;
import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataMultiPart;
import com.sun.jersey.multipart.file.StreamDataBodyPart;
import com.sun.jersey.multipart.impl.MultiPartWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriBuilder;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * Class that exposes the Storage Service endpoints for consumption.
 */
public class StorageClient {

    private static final String URL_PREFIX = "https://";
    private static final String CONTAINERS_SEGMENT = "containers";
    private static final String ASSETS_SEGMENT = "assets";
    private static final String UPLOADS_SEGMENT = "uploads";
    private static final String METADATA_SEGMENT = "metadata";
    private static final String CUSTOM_SEGMENT = "custom";
    private static final String COMMIT_SEGMENT = "commit";
    private static final String BLOCKS_SEGMENT = "blocks";
    private static final String ENCRYPTION_KEY_SEGMENT = "encryptionkey";
    private static final String ACCESS_CONTROL_SEGMENT = "accesscontrol";
    private static final String STATUS_SEGMENT = "status";
    private static final String ASSET_MAPS_SEGMENT = "assetmaps";
    private static final String KEYS_SEGMENT = "keys";
    private static final String CHILDREN_SEGMENT = "children";
    private URI baseUri = null;


    /**
     * Constructor
     *
     * @param serverName         Host name of the Storage Service
     * @param port               Port of Storage Service
     */
    public StorageClient(String serverName, String port) {

        baseUri = UriBuilder.fromPath(URL_PREFIX + serverName + ":" + port + "/api/storage/v1").build();

    }

    /**
     * Get the StorageServiceInfo of the Storage Service
     *
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     */
    public StorageServiceInfo getStorageServiceStatus() throws StorageServiceException, StorageServiceConnectException {

        // The status call sends no Authorization header, unlike the calls built through
        // getWebResourceBuilder.
        Client client = httpClient.get();
        URI uri = constructUri(STATUS_SEGMENT);
        WebResource webResource = client.resource(uri);

        try {
            ClientResponse response = webResource.accept(MediaType.APPLICATION_JSON)
                                          .get(ClientResponse.class);

            // The body is read before the status check, so both the error path and the success
            // path can use it. The entity can only be consumed once.
            String responseBody = response.getEntity(String.class);

            if (response.getStatus() != ClientResponse.Status.OK.getStatusCode()) {
                throw handleUnexpectedServerResponse("Get storage service status failed", response.getStatus(),responseBody);
            }

            StorageServiceInfo result;
            try {
                result = JsonSerializer.deserialize(responseBody, StorageServiceInfo.class);
            } catch (IOException ioex) {
                throw new StorageServiceException("Unable to deserialize response from server into StorageServiceInfo",
                        response.getStatus(), responseBody, ioex);
            }

            return result;
        } catch (ClientHandlerException che) {
            throw new StorageServiceConnectException("Unable to make Get Storage Service Status call to storage service",che);
        }
    }

    /**
     * Create an AssetContainer
     *
     * @param request request
     * @return the asset container just created
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     */
    public AssetContainer createAssetContainer( CreateAssetContainerRequest request)
            throws StorageServiceConnectException, StorageServiceException, StorageClientException {

        AssetContainer.Builder containerBuilder = new AssetContainer.Builder().name(request.getName())
                                                            .description(request.getDescription());

        // A behavior object is added only when at least one flag is set. Each flag is copied only
        // when non-null, so unset flags are left out of the request.
        if (request.getAllowHardDelete() != null || request.getAllowVersioning()  != null) {

            AssetContainerBehavior.Builder behaviorBuilder = new AssetContainerBehavior.Builder();

            if (request.getAllowHardDelete() != null) {
                behaviorBuilder = behaviorBuilder.allowHardDelete(request.getAllowHardDelete());
            }

            if (request.getAllowVersioning() != null) {
                behaviorBuilder = behaviorBuilder.allowVersioning(request.getAllowVersioning());
            }
            AssetContainerBehavior behavior = behaviorBuilder.build();
            containerBuilder.behavior(behavior);
        }

        // Custom metadata is parsed and re-serialized before any request, so invalid JSON fails on
        // the client as StorageClientException.
        if (request.getCustomMetadata() != null) {
            try {
                JSONObject jsonObject = JSONUtil.parseJson(request.getCustomMetadata());
                containerBuilder.customMetadata(jsonObject.toJSONString());
            } catch (ParseException pe) {
                throw new StorageClientException("Unable to serialize custom metadata as JSON", pe);
            }
        }


        // The access control list is included only when supplied.
        if (request.getAccessControlList() != null) {
            containerBuilder.accessControlList( request.getAccessControlList());
        }

        AssetContainer containerSpecification = containerBuilder.build();

        // A container is created by a POST to the containers collection. Anything other than 201
        // Created is treated as failure.
        return makeStorageRequest(
                request,
                constructUri(CONTAINERS_SEGMENT),
                "POST",
                containerSpecification,
                null,
                ClientResponse.Status.CREATED.getStatusCode(),
                "Create Asset Container",
                request.getName(),
                AssetContainer.class);

    }

    /**
     * Get an AssetContainer Encryption key
     *
     * @param request request
     * @return the asset container's encryption key
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     */
    public WrappedKey getAssetContainerEncryptionKey( GetAssetContainerEncryptionKeyRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // The encryption key comes back wrapped as a WrappedKey.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ENCRYPTION_KEY_SEGMENT),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Get Asset Container Encryption Key",
                "asset container " + request.getContainerId(),
                WrappedKey.class);

    }

    /**
     * Get a list of all the AssetContainer's at this host, that are accessible.
     *
     * @param request request
     * @return list of asset containers
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public List<AssetContainer> listAssetContainers( ListAssetContainersRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // Only the entries of the returned list are passed back, without the wrapper.
        return makeStorageRequest(
                request,
                constructUri(CONTAINERS_SEGMENT),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "List Asset Containers",
                null,
                AssetContainerList.class).getEntries();

    }

    /**
     * Get the details for a specific AssetContainer.
     *
     * @param request request
     * @return the details for an asset container
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public AssetContainer getAssetContainerDetails( GetAssetContainerDetailsRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId()),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Get Asset Container Details",
                "asset container " + request.getContainerId(),
                AssetContainer.class);

    }

    /**
     * Modify the details for a specified AssetContainer.
     *
     * @param request request
     * @return the asset container just updated
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     */
    public AssetContainer updateAssetContainer( UpdateAssetContainerRequest request)
            throws StorageServiceConnectException, StorageServiceException, StorageClientException  {

        // The name is always copied, even when null. The description and behavior flags are sent
        // only when set.
        AssetContainer.Builder containerBuilder = new AssetContainer.Builder().name(request.getName());
        if (request.getDescription() != null) {
            containerBuilder.description(request.getDescription());
        }

        // The behavior object is built the same way as on create: only the flags that are non-null
        // are copied.
        if (request.getAllowHardDelete() != null || request.getAllowVersioning()  != null) {

            AssetContainerBehavior.Builder behaviorBuilder = new AssetContainerBehavior.Builder();

            if (request.getAllowHardDelete() != null) {
                behaviorBuilder = behaviorBuilder.allowHardDelete(request.getAllowHardDelete());
            }

            if (request.getAllowVersioning() != null) {
                behaviorBuilder = behaviorBuilder.allowVersioning(request.getAllowVersioning());
            }
            AssetContainerBehavior behavior = behaviorBuilder.build();
            containerBuilder.behavior(behavior);
        }

        if (request.getCustomMetadata() != null) {
            try {
                JSONObject jsonObject = JSONUtil.parseJson(request.getCustomMetadata());
                containerBuilder.customMetadata(jsonObject.toJSONString());
            } catch (ParseException pe) {
                throw new StorageClientException("Unable to serialize custom metadata as JSON", pe);
            }
        }

        // The update sends no access control list. Those entries are changed through the
        // accesscontrol endpoints.
        AssetContainer containerSpecification = containerBuilder.build();

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId()),
                "PUT",
                containerSpecification,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Update Asset Container",
                "asset container " + request.getContainerId(),
                AssetContainer.class);

    }

    /**
     * Adds or updates access control entries on a specified AssetContainer.
     *
     * @param request request
     * @return the asset container with new access control entries added
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     */
    public AssetContainer addAssetContainerAccessControlEntries( AddAssetContainerAccessControlEntriesRequest request)
            throws StorageServiceConnectException, StorageServiceException, StorageClientException {

        // The entries are sent as the JSON body, and 201 Created is required.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ACCESS_CONTROL_SEGMENT),
                "POST",
                request.getAccessControlEntries(),
                null,
                ClientResponse.Status.CREATED.getStatusCode(),
                "Add Asset Container Access Control Entries",
                "asset container " + request.getContainerId(),
                AssetContainer.class);

    }

    /**
     * Deletes an access control entry from a specified AssetContainer.
     *
     * @param request request
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     */
    public void deleteAssetContainerAccessControlEntry( DeleteAssetContainerAccessControlEntry request)
            throws StorageServiceConnectException, StorageServiceException, StorageClientException {

        // The entry id becomes its own encoded path segment under accesscontrol.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ACCESS_CONTROL_SEGMENT, request.getEntryId()),
                "DELETE",
                null,
                null,
                ClientResponse.Status.NO_CONTENT.getStatusCode(),
                "Delete Asset Container Access Control Entry",
                "asset container " + request.getContainerId() + ", access control entry " + request.getEntryId(),
                null);

    }

    /**
     * Method to upload a new Asset to the Storage Service.
     * This method can take one of 2 paths to upload.
     *    1. It can use the one shot method
     *    2. it can use the chunked upload method.
     * It will decide which method to use based on the size of the data given to upload.
     *
     * @param request request
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     * @throws IOException
     */
    public AssetMetadata uploadAsset( UploadAssetRequest request)
            throws StorageServiceException,
            StorageServiceConnectException,
            StorageClientException,
            IOException {

        // Assets with a known size of at most 1024 * 1024 = 1,048,576 bytes go out in a single
        // multipart POST. A null size, or anything larger, takes the chunked initiate, blocks and
        // commit path.
        if ((null != request.getAssetSize())
                && (request.getAssetSize() <= 1024 * 1024))
            return uploadAssetOneShot(request);

        return uploadAssetChunked(request);

    }

    /**
     * Uploads an entire asset in one shot.
     * This function generates the random key (unless provided via the request)
     * and, after chunking the asset, calculates the content signature and type.
     *
     *
     * @param request request
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     * @throws IOException
     */
    public AssetMetadata uploadAssetOneShot( UploadAssetRequest request)
            throws StorageServiceException,
            StorageServiceConnectException,
            StorageClientException,
            IOException {

        // A random key is generated only when the request carries none. A caller can supply one to
        // control the asset key.
        CryptoKey newAssetKey = (request.getAssetKey() == null) ?
                EncryptionUtil.generateRandomKey() : request.getAssetKey();

        AssetUploadChunker assetUploadChunker = new AssetUploadChunker(request.getInputStream(), newAssetKey);
        BlockMetadata blockMetadata;
        ArrayList<BodyPart> blockBodyParts = new ArrayList<>();
        // All blocks are read, and their parts collected, before the request is built. Each block
        // adds a blockMetadata JSON part followed by a blockData stream part, so the parts always
        // come in pairs.
        while ((blockMetadata = assetUploadChunker.readNextBlock()) != null) {
            blockBodyParts.add(new FormDataBodyPart("blockMetadata", blockMetadata, MediaType.APPLICATION_JSON_TYPE));
            blockBodyParts.add(new StreamDataBodyPart("blockData", assetUploadChunker.getCurrentBlockStream(), request.getName(),
                        MediaType.APPLICATION_OCTET_STREAM_TYPE));
        }

        AssetMetadata.Builder assetMetadataBuilder = new AssetMetadata.Builder()
                .parentId(request.getParentId())
                .name(request.getName())
                .description(request.getDescription())
                .type(request.getAssetType())
                .createdWhen(request.getCreatedWhen())
                .modifiedWhen(request.getModifiedWhen())
                .size(request.getAssetSize())
                .assetKey(assetUploadChunker.getAssetKey().wrapWith(request.getContainerKey()))
                .assetKeySignature(WrappedKey.computeKeySignature(assetUploadChunker.getAssetKey()))
                .metadataSignature(EncryptionUtil.getMetadataSignature(
                        MetadataSignatureType.SHA1, request.getName(), request.getCreatedWhen(), request.getModifiedWhen()))
                .metadataSignatureType(MetadataSignatureType.SHA1.toString())
                .contentSignature(assetUploadChunker.getContentSignature())
                .contentSignatureType(assetUploadChunker.getContentSignatureType().toString());


        // This is the same client-side JSON check as for containers. Malformed metadata stops the
        // upload before anything is sent.
        if (request.getCustomMetadata() != null) {
            try {
                JSONObject jsonObject = JSONUtil.parseJson(request.getCustomMetadata());
                assetMetadataBuilder.customMetadata(jsonObject.toJSONString());
            } catch (ParseException pe) {
                throw new StorageClientException("Unable to serialize custom metadata as JSON", pe);
            }
        }

        AssetMetadata assetMetadata = assetMetadataBuilder.build();

        // The metadata part is added first, ahead of all block pairs.
        FormDataMultiPart multiPart = new FormDataMultiPart();
        multiPart.bodyPart(new FormDataBodyPart("metadata", assetMetadata, MediaType.APPLICATION_JSON_TYPE));
        for (BodyPart blockBodyPart : blockBodyParts) {
            multiPart.bodyPart(blockBodyPart);
        }

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT),
                "POST",
                multiPart,
                null,
                ClientResponse.Status.CREATED.getStatusCode(),
                "Upload Asset",
                "asset " + request.getName(),
                AssetMetadata.class);

    }

    /**
     * Uploads an entire asset in a series of chunks.
     * This function generates the random key (unless provided via the request)
     * and, after chunking the asset, calculates the content signature and type.
     *
     * @param request request
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     * @throws IOException
     */
    public AssetMetadata uploadAssetChunked( UploadAssetRequest request)
            throws StorageServiceException,
            StorageServiceConnectException,
            StorageClientException,
            IOException {

        CryptoKey newAssetKey = (request.getAssetKey() == null) ?
                EncryptionUtil.generateRandomKey() : request.getAssetKey();

        // The chunker owns the input stream and the asset key. Every key and signature below is
        // taken from it, so a key passed in the request and a generated one are handled the same
        // way.
        AssetUploadChunker assetUploadChunker = new AssetUploadChunker(request.getInputStream(), newAssetKey);

        InitiateUploadRequest initiateUploadRequest =
                new InitiateUploadRequest(
                        request.getAccessToken(),
                        request.getContainerId(),
                        request.getName(),
                        assetUploadChunker.getAssetKey().wrapWith(request.getContainerKey()),
                        WrappedKey.computeKeySignature(assetUploadChunker.getAssetKey()))
                    .withDescription(request.getDescription())
                    .withParentId(request.getParentId())
                    .withAssetType(request.getAssetType())
                    .withCreatedWhen(request.getCreatedWhen())
                    .withModifiedWhen(request.getModifiedWhen())
                    .withCustomMetadata(request.getCustomMetadata());

        // The upload id returned here addresses every later block, metadata and commit call for
        // this asset.
        UploadMetadata uploadMetadata = initiateUploadAsset(initiateUploadRequest);

        String uploadId = uploadMetadata.getUploadId();

        BlockMetadata blockMetadata;
        while ((blockMetadata = assetUploadChunker.readNextBlock()) != null) {

            UploadBlockMetadataRequest uploadBlockMetadataRequest =
                    new UploadBlockMetadataRequest(
                            request.getAccessToken(),
                            request.getContainerId(),
                            uploadId,
                            blockMetadata);

            // The block metadata must reach the server before the block data, because the server's
            // answer decides whether the data is sent at all.
            List<BlockUploadType> uploadTypes = uploadBlockMetadata(uploadBlockMetadataRequest);

            // Only the first upload type in the server's answer is checked. Block data is sent
            // only when it says SENDBASE. For any other value, only the block metadata is sent for
            // that block.
            if ("SENDBASE".equalsIgnoreCase(uploadTypes.get(0).getUploadType())) {
                InputStream blockStream = assetUploadChunker.getCurrentBlockStream();
                UploadBlockRequest uploadBlockRequest =
                        new UploadBlockRequest(
                                request.getAccessToken(),
                                request.getContainerId(),
                                uploadId,
                                blockStream,
                                blockMetadata);
                uploadBlock(uploadBlockRequest);
            }
        }

        // Size and block count come from the chunker after every block has been read. They
        // describe the bytes actually streamed, not request.getAssetSize().
        CommitUploadRequest commitUploadRequest =
                new CommitUploadRequest(
                        request.getAccessToken(),
                        request.getContainerId(),
                        uploadId,
                        assetUploadChunker.getAssetSize(),
                        assetUploadChunker.getBlockCount())
                    .withContentSignature(
                            assetUploadChunker.getContentSignature(),
                            assetUploadChunker.getContentSignatureType());

        // The commit must follow the last block. It returns the final AssetMetadata of the new
        // asset.
        return commitUpload(commitUploadRequest);

    }

    /**
     * Initialize a new asset, and get an upload Id from the Storage Service to upload the asset blocks.
     *
     * @param request request
     * @throws StorageServiceConnectException
     * @throws StorageServiceException
     * @throws StorageClientException
     */
    public UploadMetadata initiateUploadAsset( InitiateUploadRequest request)
            throws StorageServiceException, StorageServiceConnectException, StorageClientException {

        // Name, key, key signature and metadata signature are sent when the upload starts. The
        // content signature waits for the commit.
        AssetMetadata.Builder assetMetadataBuilder = new AssetMetadata.Builder()
                .parentId(request.getParentId())
                .name(request.getName())
                .description(request.getDescription())
                .type(request.getAssetType())
                .createdWhen(request.getCreatedWhen())
                .modifiedWhen(request.getModifiedWhen())
                .assetKey(request.getAssetKey())
                .assetKeySignature(request.getAssetKeySignature())
                .metadataSignature(EncryptionUtil.getMetadataSignature(
                        MetadataSignatureType.SHA1, request.getName(), request.getCreatedWhen(), request.getModifiedWhen()))
                .metadataSignatureType(MetadataSignatureType.SHA1.toString());

        // Custom metadata is validated here too, so a chunked upload fails before an upload id
        // exists.
        if (request.getCustomMetadata() != null) {
            try {
                JSONObject jsonObject = JSONUtil.parseJson(request.getCustomMetadata());
                assetMetadataBuilder.customMetadata(jsonObject.toJSONString());
            } catch (ParseException pe) {
                throw new StorageClientException("Unable to serialize custom metadata as JSON", pe);
            }
        }

        AssetMetadata assetMetadata = assetMetadataBuilder.build();

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, UPLOADS_SEGMENT),
                "POST",
                assetMetadata,
                null,
                ClientResponse.Status.CREATED.getStatusCode(),
                "Initiate Upload",
                "asset " + request.getName(),
                UploadMetadata.class);

    }

    /**
     * Uploads a block to the Storage Service.
     *
     * @param request request containing the block data stream and block metadata
     * @throws StorageServiceConnectException thrown if the call could not be made
     * @throws StorageServiceException        thrown if the server returns an unexpected response
     */
    public void uploadBlock(UploadBlockRequest request)
            throws StorageServiceException, StorageServiceConnectException, IOException {


        // The block metadata is serialized to a JSON string and sent as the "blockmetadata" part,
        // next to the raw bytes in the "content" part.
        String blockMetadataJson = JsonSerializer.serializeToString(request.getBlockMetadata());

        FormDataMultiPart multipart = new FormDataMultiPart();
        multipart.bodyPart(new FormDataBodyPart("blockmetadata", blockMetadataJson, MediaType.APPLICATION_JSON_TYPE))
                .bodyPart(new StreamDataBodyPart("content", request.getInputStream(), "TestFile",
                        MediaType.APPLICATION_OCTET_STREAM_TYPE));

        // The block number is the last path segment, so each block is sent with a PUT to its own
        // address under the upload.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, UPLOADS_SEGMENT,
                        request.getUploadId(), BLOCKS_SEGMENT, request.getBlockMetadata().getBlockNumber()),
                "PUT",
                multipart,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Upload Block",
                "upload id " + request.getUploadId() + " block "
                        + request.getBlockMetadata().getBlockNumber(),
                null);

    }

    /**
     * Uploads the Block metadata of a particular asset the Storage Service.
     *
     * @param request request containing block metadata and related information
     * @return Various server responses concerning upload of this block datum.
     * @throws StorageServiceConnectException thrown if the call could not be made
     * @throws StorageServiceException        thrown if the server returns an unexpected response
     */
    public List<BlockUploadType> uploadBlockMetadata( UploadBlockMetadataRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // The server answers with one or more upload types for the block. The chunked upload reads
        // only the first one.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, UPLOADS_SEGMENT,
                        request.getUploadId(), BLOCKS_SEGMENT, METADATA_SEGMENT),
                "PUT",
                request.getBlockMetadata(),
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Upload Block Metadata",
                "upload id " + request.getUploadId(),
                BlockUploadTypes.class).getBlockUploadTypes();

    }

    /**
     * Commits the upload specified by the upload id
     *
     * @param request request
     * @return Metadata concerning the upload that has been committed.
     * @throws StorageServiceConnectException thrown if the call could not be made
     * @throws StorageServiceException        thrown if the server returns an unexpected response
     */
    public AssetMetadata commitUpload( CommitUploadRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // The signature type is converted to a string only when a signature is present. Without a
        // signature, both fields are sent as null.
        UploadManifest uploadManifest =
                new UploadManifest.Builder()
                        .uploadId(request.getUploadId())
                        .blockCount(request.getBlockCount())
                        .size(request.getAssetSize())
                        .contentSignature(request.getContentSignature())
                        .contentSignatureType( (request.getContentSignature() == null) ? null :
                                request.getContentSignatureType().toString())
                        .build();

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, UPLOADS_SEGMENT,
                        request.getUploadId(), COMMIT_SEGMENT),
                "PUT",
                uploadManifest,
                null,
                ClientResponse.Status.CREATED.getStatusCode(),
                "Commit Upload",
                " upload id " + request.getUploadId(),
                AssetMetadata.class);

    }

    /**
     * Cancels an upload specified by the upload Id, and deletes any data associated with it on
     * the Storage Service.
     *
     * @param request request containing the upload id
     * @throws StorageServiceConnectException thrown if the call could not be made
     * @throws StorageServiceException        thrown if the server returns an unexpected response
     */
    public void cancelUpload( CancelUploadRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // Expects 204 No Content, so no body is read.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, UPLOADS_SEGMENT,
                        request.getUploadId()),
                "DELETE",
                null,
                null,
                ClientResponse.Status.NO_CONTENT.getStatusCode(),
                "Cancel Upload",
                " upload id " + request.getUploadId(),
                null);

    }

    /**
     * Get upload progression for the specified upload ID.
     *
     * @param request request
     * @return the upload metadata for this upload
     * @throws com.cytalia.caf.storage.sdk.exceptions.StorageServiceException
     * @throws com.cytalia.caf.storage.sdk.exceptions.StorageServiceConnectException
     */
    public UploadProgressMetadata getUploadInfo( GetUploadInfoRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // The upload id is the last path segment. The answer describes the progress of that
        // upload.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, UPLOADS_SEGMENT, request.getUploadId()),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Get Upload",
                "upload id " + request.getUploadId(),
                UploadProgressMetadata.class);

    }

    /**
     * Get asset metadata description for a single asset.
     *
     * @param request request
     * @return the asset metadata for the specified asset
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public AssetMetadata getAssetMetadata( GetAssetMetadataRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, request.getAssetId(), METADATA_SEGMENT),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Get Asset metadata",
                "asset id " + request.getAssetId(),
                AssetMetadata.class);

    }

    /**
     * Download a block for a single asset
     *
     * @param request request
     * @return the block in the requested asset
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public AssetBlock downloadAssetBlock( DownloadAssetBlockRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // The raw response is requested so the multipart body can be streamed instead of
        // deserialized as JSON.
        ClientResponse response = makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT,
                        request.getAssetId(), BLOCKS_SEGMENT, request.getBlockNumber()),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Download Asset Block",
                "asset id " + request.getAssetId() + " block " + request.getBlockNumber(),
                ClientResponse.class);

        MultivaluedMap<String, String> headers;
        try {

            headers = response.getHeaders();
            // The Content-Type header is passed to the parser with the stream. It is the multipart
            // type of the response.
            String strContentType = headers.getFirst("Content-Type");
            BlockMultipartStreamWrapper multiMapParser = new BlockMultipartStreamWrapper(response.getEntityInputStream(), strContentType);

            return new AssetBlock(multiMapParser);
        } catch (Exception ioex) {
            throw new StorageServiceException("Unable to parse response from server into AssetBlock",
                    response.getStatus(), response.getEntity(String.class), ioex);
        }

    }

    /**
     * Get an Asset instance to download data relating to an asset
     *
     * @param request request
     * @return an asset which can be used to address metadata and blocks for the specified asset
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public Asset downloadAsset( DownloadAssetRequest request)
            throws StorageServiceException, StorageServiceConnectException, IOException {

        // Only the metadata is fetched here. The returned Asset holds this client, the access
        // token and the container key, so it can fetch blocks later.
        AssetMetadata assetMetadata = getAssetMetadata(
                new GetAssetMetadataRequest(request.getAccessToken(), request.getContainerId(), request.getAssetId()));
        return (new Asset(request.getAccessToken(), assetMetadata, this, request.getContainerKey()));

    }

    /**
     * Delete the specified asset.
     *
     * @param request request
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public void deleteAsset( DeleteAssetRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // The asset delete requires 204 No Content and returns nothing.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, request.getAssetId()),
                "DELETE",
                null,
                null,
                ClientResponse.Status.NO_CONTENT.getStatusCode(),
                "Delete Asset",
                "asset id " + request.getAssetId(),
                null);

    }

    /**
     * Gets the top level assets in this asset container
     *
     * @param request request
     * @return the list of the top level assets
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public AssetMetadataList getTopLevelAssets(GetTopLevelAssetsRequest request) throws StorageServiceException,
            StorageServiceConnectException {

        // Query parameters are added only for values that are set, so omitted paging options fall
        // back to whatever the server uses.
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();

        if (request.getLimit() != null) {
            queryParams.add("limit", String.valueOf(request.getLimit()));
        }

        if (request.getTimestamp() != null) {
            // The timestamp is sent in ISO format through DateTimeSupport.
            queryParams.add("timestamp", DateTimeSupport.formatIso(request.getTimestamp()));
        }

        if (request.getSkipTo() != null) {
            queryParams.add("skipTo", request.getSkipTo());
        }

        if (request.getSort() != null) {
            queryParams.add("sort", request.getSort());
        }

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT),
                "GET",
                null,
                queryParams,
                ClientResponse.Status.OK.getStatusCode(),
                "Get Top Level Assets",
                "container id " + request.getContainerId(),
                AssetMetadataList.class);

    }

    /**
     * Gets the children of an asset
     *
     * @param request request
     * @return the list of children of an asset
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public AssetMetadataList getAssetChildren( ListAssetChildrenRequest request) throws StorageServiceException,
            StorageServiceConnectException {

        // Paging options are handled the same way as for top-level assets, but under the asset's
        // children path.
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();

        if (request.getLimit() != null) {
            queryParams.add("limit", String.valueOf(request.getLimit()));
        }

        if (request.getTimestamp() != null) {
            queryParams.add("timestamp", DateTimeSupport.formatIso(request.getTimestamp()));
        }

        if (request.getSkipTo() != null) {
            queryParams.add("skipTo", request.getSkipTo());
        }

        if (request.getSort() != null) {
            queryParams.add("sort", request.getSort());
        }

        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, request.getAssetId(), CHILDREN_SEGMENT),
                "GET",
                null,
                queryParams,
                ClientResponse.Status.OK.getStatusCode(),
                "List Asset Children",
                "Asset Id " + request.getAssetId(),
                AssetMetadataList.class);

    }

    /**
     * Set the user's metadata for the specified asset
     *
     * @param request request
     * @return the user's metadata for the specified asset
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     * @throws StorageClientException
     */
    public String setCustomAssetMetadata( SetCustomAssetMetadataRequest request)
            throws StorageServiceException, StorageServiceConnectException, StorageClientException {

        // A null value is rejected before any JSON parsing or network call. Removing metadata is
        // done with deleteCustomAssetMetadata.
        if (request.getCustomMetadata() == null) {
            throw new StorageClientException("customerMetadata parameter is required");
        }

        JSONObject jsonObject;
        try {
            // The text is parsed and re-serialized, so only valid JSON is sent.
            jsonObject = JSONUtil.parseJson(request.getCustomMetadata());
        } catch (ParseException pe) {
            throw new StorageClientException("Unable to serialize custom metadata as JSON", pe);
        }

        CustomMetadata customAssetMetadata = new CustomMetadata.Builder()
                .customMetadata(jsonObject.toJSONString())
                .build();

        // Only the custom metadata string from the server's answer is returned.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, request.getAssetId(),
                        METADATA_SEGMENT, CUSTOM_SEGMENT),
                "PUT",
                customAssetMetadata,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Set Custom Asset Metadata",
                request.getAssetId(),
                CustomMetadata.class).getCustomMetadata();

    }

    /**
     * Get the user metadata for the specified asset
     *
     * @param request request
     * @return the users metadata for the specified asset
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public String getCustomAssetMetadata( GetCustomAssetMetadataRequest request)
            throws StorageServiceException, StorageServiceConnectException {

        // Only the string from the CustomMetadata answer is returned, not the wrapper.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, request.getAssetId(),
                        METADATA_SEGMENT, CUSTOM_SEGMENT),
                "GET",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Get Custom Asset Metadata",
                request.getAssetId(),
                CustomMetadata.class).getCustomMetadata();

    }

    /**
     * Delete the user's metadata for the specified asset
     *
     * @param request request
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     */
    public void deleteCustomAssetMetadata( DeleteCustomAssetMetadataRequest request) throws StorageServiceException,
            StorageServiceConnectException {

        // Only the custom metadata is removed, and 204 No Content is required.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSETS_SEGMENT, request.getAssetId(),
                        METADATA_SEGMENT, CUSTOM_SEGMENT),
                "DELETE",
                null,
                null,
                ClientResponse.Status.NO_CONTENT.getStatusCode(),
                "Delete Custom Metadata",
                request.getAssetId(),
                null);

    }

    /**
     * Add or set an asset id on the specified key in the asset map
     *
     * @param request request
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     * @throws StorageClientException
     */
    public void putAssetMapKeyEntry( PutAssetMapKeyEntryRequest request)
            throws StorageServiceException, StorageServiceConnectException, StorageClientException {

        // The map, key and asset ids each become path segments. The PUT carries no body and
        // requires 200 OK.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSET_MAPS_SEGMENT, request.getMapId(),
                        KEYS_SEGMENT, request.getKeyId(), ASSETS_SEGMENT, request.getAssetId()),
                "PUT",
                null,
                null,
                ClientResponse.Status.OK.getStatusCode(),
                "Put AssetMap Key Entry",
                request.getAssetId(),
                null);

    }

    /**
     * Get an assetId for the specified asset map key
     *
     * @param request request
     * @return the asset map key entry for the specified key
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     * @throws StorageClientException
     */
    public AssetMapKeyEntry getAssetMapKeyEntry( GetAssetMapKeyEntryRequest request)
            throws StorageServiceException, StorageServiceConnectException, StorageClientException {

        // skipTo is sent through String.valueOf, and limit is sent only when set.
        MultivaluedMap<String, String> queryParams = new MultivaluedMapImpl();
        if (request.getLimit() != null) {
            queryParams.add("limit", String.valueOf(request.getLimit()));
        }
        if (request.getSkipTo() != null) {
            queryParams.add("skipTo", String.valueOf(request.getSkipTo()));
        }
        // The identifier is null, so errors name only the operation.
        return makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSET_MAPS_SEGMENT, request.getMapId(),
                        KEYS_SEGMENT, request.getKeyId(), ASSETS_SEGMENT),
                "GET",
                null,
                queryParams,
                ClientResponse.Status.OK.getStatusCode(),
                "Get AssetMap Key Entry",
                null,
                AssetMapKeyEntry.class);

    }

    /**
     * Remove an asset id from the specified asset map key (if it exists)
     *
     * @param request request
     * @throws StorageServiceException
     * @throws StorageServiceConnectException
     * @throws StorageClientException
     */
    public void removeAssetMapKeyEntry( RemoveAssetMapKeyEntryRequest request)
            throws StorageServiceException, StorageServiceConnectException, StorageClientException {

        // The DELETE carries no body and requires 204 No Content.
        makeContainerRequest(
                request,
                constructUri(CONTAINERS_SEGMENT, request.getContainerId(), ASSET_MAPS_SEGMENT, request.getMapId(),
                        KEYS_SEGMENT, request.getKeyId(), ASSETS_SEGMENT, request.getAssetId()),
                "DELETE",
                null,
                null,
                ClientResponse.Status.NO_CONTENT.getStatusCode(),
                "Remove AssetMap Key Entry",
                request.getAssetId(),
                null);

    }

    /**
     * One Jersey Client is shared by every StorageClient in the process. Suppliers.memoize creates
     * it on the first call to get(), and later calls return the same instance.
     */
    private static Supplier<Client> httpClient = Suppliers.memoize(
            new Supplier<Client>() {
                @Override
                public Client get() {
                    DefaultClientConfig configuration = new DefaultClientConfig();
                    // MultiPartWriter must be registered, or Jersey cannot write FormDataMultiPart
                    // entities for the upload calls. JacksonJsonProvider lets model objects be
                    // written as JSON and ClientResponse be used as a response type.
                    configuration.getClasses().add(MultiPartWriter.class);
                    configuration.getClasses().add(FormDataMultiPart.class);
                    configuration.getClasses().add(JacksonJsonProvider.class);

                    return Client.create(configuration);
                }
            }
    );

    /**
     * Segments are appended to baseUri in the given order, each encoded on its own, so ids can be
     * passed as any object whose toString gives the id.
     */
    private URI constructUri(Object... segments) {

        UriBuilder uriBuilder = UriBuilder.fromUri(baseUri);
        for (Object segment : segments) {
            uriBuilder.segment(sanitize(segment));
        }
        return uriBuilder.build();

    }

    /**
     * Each path segment is form-encoded with URLEncoder, so "/" becomes "%2F" and a space becomes
     * "+". For example, "a b/c" becomes "a+b%2Fc". An id that contains a slash therefore cannot
     * add extra path levels.
     */
    private static String sanitize(Object o) {

        String value = null;
        try {
            // A null segment becomes the literal text "null", so the request is still sent to a
            // path such as ".../containers/null".
            if (o == null) {
                value = "null";
            } else if (o instanceof String) {
                value = (String) o;
            } else {
                value = o.toString();
            }
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return value;

    }

    /**
     * Method that handles the basic functions of adding various parameters to the resource
     * and adding the request body entity based on the entity type and making the request
     * to the Storage Service.
     *
     * @param request              base service request. Used to get access token.
     * @param uri                  base uri.
     * @param requestMethod        HTTP Method to use
     * @param requestEntity        (optional) entity for POST or PUT request
     * @param queryParams          (optional) query parameters
     * @param expectedStatusCode   expected status code to continue
     * @param requestFriendlyName  Name of the request for error messages
     * @param identifier           Identifier of asset/container to be added to an error.
     * @param returnType           return type
     * @return return type as an object
     * @throws StorageServiceException        on unexpected response from server
     * @throws StorageServiceConnectException on failure to connect to server.
     */
    private <T> T makeContainerRequest(BaseContainerRequest request, URI uri, String requestMethod,
                                       Object requestEntity, MultivaluedMap<String, String> queryParams, int expectedStatusCode,
                                       String requestFriendlyName, String identifier, Class<T> returnType)
            throws StorageServiceException, StorageServiceConnectException {

        // This differs from makeStorageRequest only in the request type it accepts. Both take the
        // access token from the request and share the same request and response handling.
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(uri, queryParams, request,
                requestEntity instanceof FormDataMultiPart);

        return makeRequest(webResourceBuilder, requestMethod, requestEntity,
                expectedStatusCode, requestFriendlyName, identifier, returnType);

    }

    /**
     * Method that handles the basic functions of adding various parameters to the resource
     * and adding the request body entity based on the entity type and making the request
     * to the Storage Service.
     *
     * @param request              base service request. Used to get access token.
     * @param uri                  base uri.
     * @param requestMethod        HTTP Method to use
     * @param requestEntity        (optional) entity for POST or PUT request
     * @param queryParams          (optional) query parameters
     * @param expectedStatusCode   expected status code to continue
     * @param requestFriendlyName  Name of the request for error messages
     * @param identifier           Identifier of asset/container to be added to an error.
     * @param returnType           return type
     * @return return type as an object
     * @throws StorageServiceException        on unexpected response from server
     * @throws StorageServiceConnectException on failure to connect to server.
     */
    private <T> T makeStorageRequest(BaseStorageRequest request, URI uri, String requestMethod,
                                     Object requestEntity, MultivaluedMap<String, String> queryParams, int expectedStatusCode,
                                     String requestFriendlyName, String identifier, Class<T> returnType)
            throws StorageServiceException, StorageServiceConnectException {

        // The request is passed as a BaseStorageRequest, so container-free calls such as create
        // and list containers can use it.
        WebResource.Builder webResourceBuilder = getWebResourceBuilder(uri, queryParams, request,
                requestEntity instanceof FormDataMultiPart);

        return makeRequest(webResourceBuilder, requestMethod, requestEntity,
                expectedStatusCode, requestFriendlyName, identifier, returnType);

    }

    /**
     * Prepares the web resource builder
     *
     * @param uri                base uri.
     * @param queryParams        (optional) query parameters
     * @param request            Base request object to derive the access token from.
     * @param multiPartRequest   flag indicating whether the request is a multipart request
     * @return The web resource builder
     */
    private WebResource.Builder getWebResourceBuilder(URI uri, MultivaluedMap<String, String> queryParams,
                                                      BaseStorageRequest request, boolean multiPartRequest) {
        // Each call takes the shared memoized client and builds a fresh resource for its own URI.
        Client client = httpClient.get();
        WebResource webResource = client.resource(uri);

        // Query parameters are attached only when a map is given. An empty map adds nothing.
        if (queryParams != null) {
            webResource = webResource.queryParams(queryParams);
        }

        WebResource.Builder webResourceBuilder = webResource.getRequestBuilder();

        // The content type follows the entity: multipart/form-data for FormDataMultiPart, and
        // application/json for everything else. This includes GET and DELETE calls that have no
        // body.
        if (multiPartRequest) {
            webResourceBuilder = webResourceBuilder.type("multipart/form-data");
        } else {
            webResourceBuilder = webResourceBuilder.type("application/json");
        }

        // Every request built here carries the access token as a Bearer Authorization header.
        webResourceBuilder = webResourceBuilder.header("Authorization",
                String.format("Bearer %s", request.getAccessToken()));

        return webResourceBuilder;

    }

    /**
     * Method that handles adding the request body entity based on the entity type and making the request
     * to the Storage Service.
     *
     * @param webResourceBuilder   provides access to the uri, headers and any request data.
     * @param requestMethod        HTTP Method to use
     * @param requestEntity        (optional) entity for POST or PUT request
     * @param expectedStatusCode   expected status code to continue
     * @param requestFriendlyName  Name of the request for error messages
     * @param identifier           Identifier of asset/container to be added to an error.
     * @param returnType           return type
     * @return return type as an object
     * @throws StorageServiceException        on unexpected response from server
     * @throws StorageServiceConnectException on failure to connect to server.
     */
    private <T> T makeRequest(WebResource.Builder webResourceBuilder, String requestMethod, Object requestEntity,
                              int expectedStatusCode, String requestFriendlyName, String identifier, Class<T> returnType)
            throws StorageServiceException, StorageServiceConnectException {

        try {
            ClientResponse response;

            // The entity is passed to Jersey only when present, so GET and DELETE calls go out
            // without a body.
            if (requestEntity != null) {

                response = webResourceBuilder.method(
                        requestMethod,
                        ClientResponse.class,
                        requestEntity);

            }
            else {
                // The method is called without an entity, so no body is written.
                response = webResourceBuilder.method(
                        requestMethod,
                        ClientResponse.class);

            }

            return processResponse(response, returnType, expectedStatusCode, requestFriendlyName, identifier);

        } catch (ClientHandlerException che) {
            throw new StorageServiceConnectException("Unable to make " + requestFriendlyName
                    + " call to storage service", che);
        }

    }

    /**
     * Method that handles processing the response and building the expected response object
     *
     * @param response             Response to be processed.
     * @param returnType           return type
     * @param expectedStatusCode   expected status code to continue
     * @param requestFriendlyName  Name of the request for error messages
     * @param identifier           Identifier of asset/container to be added to an error.
     * @return return type as an object
     * @throws StorageServiceException        on unexpected response from server
     */
    private <T> T processResponse (ClientResponse response, Class<T> returnType, int expectedStatusCode,
                                   String requestFriendlyName, String identifier) throws StorageServiceException {

        // The status must equal expectedStatusCode exactly. Any other status, including a
        // different 2xx code, is reported as a failure with the response body attached.
        if (response.getStatus() != expectedStatusCode) {

            String responseBody = response.getEntity(String.class);

            // An identifier of zero or one character is left out of the message, as is a null one.
            // Only the operation name is then reported.
            if (identifier != null && identifier.length() > 1) {
                throw handleUnexpectedServerResponse(requestFriendlyName + " failed for " + identifier,
                        response.getStatus(),responseBody);

            } else {
                throw handleUnexpectedServerResponse(requestFriendlyName + " failed", response.getStatus(),responseBody);
            }
        }

        // When the expected status is 204, or no return type is given, the body is never read and
        // null is returned. This is how the void operations finish.
        if ((expectedStatusCode != ClientResponse.Status.NO_CONTENT.getStatusCode()) && (returnType != null)) {

            // A ClientResponse return type hands back the response unread, and the caller then
            // owns its entity stream. downloadAssetBlock relies on this to stream the multipart
            // block body itself.
            if (returnType.equals(ClientResponse.class)) {
                return (T) response;
            }

            // The body is read as a String first, so a deserialization failure can still report it
            // in the exception.
            String responseBody = response.getEntity(String.class);

            T result;
            try {
                result = JsonSerializer.deserialize(responseBody, returnType);
            } catch (IOException ioex) {
                throw new StorageServiceException("Unable to deserialize response from server into "
                        + returnType.getName(),
                        response.getStatus(), responseBody, ioex);
            }

            return result;

        }

        // The unread entity is closed so that the connection is released.
        response.close();
        return null;

    }

    /**
     * Always throws and never returns a value. Callers write "throw
     * handleUnexpectedServerResponse(...)" only so the compiler sees the branch end. The exception
     * raised inside this method is the one that propagates.
     */
    private StorageServiceException handleUnexpectedServerResponse(String message, int status, String responseBody)
            throws StorageServiceException {

        String responseErrorMessage = "";
        String responseMessageCode = "";
        // The error body is parsed on a best-effort basis. A body that is not JSON, is null, or
        // lacks the keys leaves errorMsg and messageCode as empty strings, and the raw body is
        // still attached to the exception.
        try {
            JSONObject jsonObject = JsonSerializer.deserialize(responseBody, JSONObject.class);
            if (jsonObject.containsKey("errorMsg")) {
                responseErrorMessage = jsonObject.get("errorMsg").toString();
            }
            if (jsonObject.containsKey("messageCode")) {
                responseMessageCode = jsonObject.get("messageCode").toString();
            }
        } catch (Exception ex) {
            // ignore
        }

        // The parsed message and code go into the exception next to the full raw body.
        throw new StorageServiceException(message, status, responseErrorMessage, responseMessageCode, responseBody);

    }
}
