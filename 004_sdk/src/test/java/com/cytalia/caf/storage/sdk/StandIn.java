/*
 * Gives test classes one way to start a StorageServiceStub and a StorageClient aimed at it. start
 * must run before any client request, because it installs the JVM's TLS trust store.
 */
package com.cytalia.caf.storage.sdk;

import com.cytalia.caf.stubs.storageservice.StorageServiceStub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Starts the storage service stand-in for a test class, trusting its certificate through the
 * javax.net.ssl.trustStore properties before the first request.
 */
final class StandIn {
    static final String TOKEN = "test-token";

    private StandIn() {
    }

    static StorageServiceStub start() throws IOException {
        // The trustStore property takes a file path, so the classpath resource is copied into a
        // temp file, which is deleted when the JVM exits.
        Path trustStore = Files.createTempFile("storage-service", ".p12");
        trustStore.toFile().deleteOnExit();
        try (InputStream in = StorageServiceStub.class.getResourceAsStream("/storage-service.p12")) {
            Files.copy(in, trustStore, StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // Port 0 lets the stub take any free port, and client reads the chosen port back through
        // getPort.
        return StorageServiceStub.start(0);
    }

    static StorageClient client(StorageServiceStub stub) {
        return new StorageClient("127.0.0.1", String.valueOf(stub.getPort()));
    }
}
