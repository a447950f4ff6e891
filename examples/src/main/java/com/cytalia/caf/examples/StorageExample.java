package com.cytalia.caf.examples;

import com.cytalia.caf.storage.common.crypto.WrappedKey;
import com.cytalia.caf.storage.sdk.StorageClient;
import com.cytalia.caf.storage.sdk.model.AssetMetadata;
import com.cytalia.caf.storage.sdk.model.requests.CreateAssetContainerRequest;
import com.cytalia.caf.storage.sdk.model.requests.DownloadAssetRequest;
import com.cytalia.caf.storage.sdk.model.requests.GetAssetContainerEncryptionKeyRequest;
import com.cytalia.caf.storage.sdk.model.requests.UploadAssetRequest;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Creates a container in the storage service, uploads a file into it, downloads it again and says
 * whether the bytes match. Its arguments are the service's host and port and the file, e.g.
 * 127.0.0.1 8443 README.md. The service's certificate must be trusted through the
 * javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword system properties.
 */
public class StorageExample {
    public static void main(String[] args) throws Exception {
        StorageClient storage = new StorageClient(args[0], args[1]);
        String token = "example-token";
        Path file = Paths.get(args[2]);
        String containerId = storage.createAssetContainer(
                new CreateAssetContainerRequest(token, "examples-" + System.currentTimeMillis())).getContainerId();
        WrappedKey key = storage.getAssetContainerEncryptionKey(new GetAssetContainerEncryptionKeyRequest(token, containerId));

        AssetMetadata uploaded;
        try (InputStream in = Files.newInputStream(file)) {
            uploaded = storage.uploadAsset(new UploadAssetRequest(token, containerId, file.getFileName().toString(), key, in)
                    .withAssetSize(Files.size(file)));
        }
        System.out.println("Uploaded " + uploaded.getName() + ": " + uploaded.getSize() + " bytes in "
                + uploaded.getBlockCount() + " block(s), asset " + uploaded.getAssetId());

        byte[] downloaded;
        try (InputStream in = storage.downloadAsset(
                new DownloadAssetRequest(token, containerId, uploaded.getAssetId(), key)).getDecryptedStream()) {
            downloaded = in.readAllBytes();
        }
        boolean match = Arrays.equals(Files.readAllBytes(file), downloaded);
        System.out.println(match ? "Downloaded bytes match the file" : "Downloaded bytes DIFFER from the file");
    }
}
