package com.cytalia.caf.storage.sdk.util;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cytalia.caf.storage.common.util.JsonSerializer;
import com.cytalia.caf.storage.sdk.model.AssetMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A subclass of MultipartStreamWrapper that provides the ability to accept the Asset metadata part from a multi-part stream request
 * and parse out the Json into an AssetMetadata structure
 */
public class AssetMultipartStreamWrapper extends BlockMultipartStreamWrapper {

    /**
     * Constructor for AssetMultipartStreamWrapper
     *
     * @param inputStream the input stream containing multi-part form data
     * @param contentType the content type header detailing how the input stream is composed
     * @throws Exception if the content type is missing or has no multipart boundary
     */
    public AssetMultipartStreamWrapper(InputStream inputStream, String contentType) throws Exception {
        super(inputStream, contentType);
    }

    /**
     * Loads and parses the metadata portion of the multipart stream
     *
     * @return the parsed AssetMetadata
     * @throws IOException
     */
    @JsonIgnore
    public AssetMetadata getAssetMetadata() throws IOException {
        // Reads the body of the part at the current stream position, so the stream must already be
        // positioned on the metadata part. The whole part is buffered in memory before parsing.
        AssetMetadata assetMetadata = null;
        ByteArrayOutputStream byteStream = null;
        try {
            byteStream = getPartStream();
            final InputStream inputStream = new ByteArrayInputStream(byteStream.toByteArray());
            assetMetadata = JsonSerializer.deserialize(inputStream, AssetMetadata.class);
        }
        finally {
            // Closing a ByteArrayOutputStream has no effect; the null check only covers
            // getPartStream throwing.
            if (byteStream != null) {
                byteStream.close();
            }
        }
        return assetMetadata;
    }

}
