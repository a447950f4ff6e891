package com.cytalia.caf.storage.sdk.util;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cytalia.caf.storage.common.util.JsonSerializer;
import com.cytalia.caf.storage.sdk.model.BlockMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A subclass of MultipartStreamWrapper that provides the ability to accept a BlockMetadata part from a multi-part stream request
 * and parse out the Json into a BlockMetadata structure
 */
public class BlockMultipartStreamWrapper extends MultipartStreamWrapper {

    /**
     * Constructor os BlockMultipartStreamWrapper
     *
     * @param inputStream the input stream with multi-part form data
     * @param contentType the mime-type of the input stream
     * @throws Exception because bad things might happen if the contentType is not what is expected
     */
    public BlockMultipartStreamWrapper(InputStream inputStream, String contentType) throws Exception {
       super(inputStream, contentType);
    }

    /**
     * Gets the specific BlockMetadata part of a multi-part stream and parses out the BlockMetadata structure from that Json
     *
     * @return the BlockMetadata structure
     * @throws IOException
     */
    @JsonIgnore
    public BlockMetadata getBlockMetadata() throws IOException {
        // Parses the body of the part at the current stream position as BlockMetadata JSON; the
        // whole part is buffered in memory first.
        BlockMetadata blockMetadata = null;
        ByteArrayOutputStream byteStream = null;
        try {
            byteStream = getPartStream();
            final InputStream inputStream = new ByteArrayInputStream(byteStream.toByteArray());
            blockMetadata = JsonSerializer.deserialize(inputStream, BlockMetadata.class);
        }
        finally {
            // Closing a ByteArrayOutputStream has no effect; the null check only covers
            // getPartStream throwing.
            if (byteStream != null) {
                byteStream.close();
            }
        }
        return blockMetadata;
    }

}
