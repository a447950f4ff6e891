package com.cytalia.caf.storage.sdk.util;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.fileupload.ParameterParser;

public class MultipartStreamWrapper {

    MultipartStream multipartStream;
    private static final int MIN_BOUNDARY = 2;

    public MultipartStreamWrapper(final InputStream inputStream, final String contentType) throws Exception {
        // Separate the boundary header from the content type header
        if (contentType == null) {
            throw new Exception("Content type header not found");
        }
        final int boundaryIndex = contentType.indexOf("boundary=");
        if (boundaryIndex < 0) {
            throw new Exception("Multipart stream boundary is missing");
        }
        final byte[] boundary;
        try {
            // The boundary parameter's value, unquoted, so "multipart/form-data; boundary=abc" and
            // "multipart/form-data; boundary=\"abc\"; charset=UTF-8" both give "abc".
            boundary = new ParameterParser().parse(contentType, ';').get("boundary")
                    .getBytes("UTF-8");
        } catch (final UnsupportedEncodingException uee) {
            throw new Exception("Unsupported encoding.", uee);
        }

        multipartStream = new MultipartStream(inputStream, boundary);
    }

    /**
     * Seeks the start of the stream.
     * <p>
     * This method must be called before calling any other methods.
     * </p>
     */
    public void init() throws IOException {
        multipartStream.skipPreamble();
    }

    /**
     * Gets the next multipart.
     *
     * @return A {@code boolean} value indicating that a part has
     * been found.
     */
    public boolean nextPart() throws IOException {
        // Moves on by skipping to the next boundary; this returns false once no further part
        // follows.
        return multipartStream.skipPreamble();
    }


    /**
     * Gets the multipart content.
     * <p>
     * This method return only the multipart content.
     * It has the specific file content of a multipart.
     * </p>
     *
     * @return multipart content.
     */
    @JsonIgnore
    public ByteArrayOutputStream getContentPart() throws IOException {
        return getPartStream();
    }


    /**
     * Gets the multipart headers.
     * <p>
     * This method would be used to gather the headers of a
     * multipart.
     * </p>
     *
     * @return The multipart header.
     */
    @JsonIgnore
    public String getHeaders() throws IOException, MultipartStream.MalformedStreamException {
        return multipartStream.readHeaders();
    }

    @JsonIgnore
    protected ByteArrayOutputStream getPartStream() throws IOException {
        // Reads the current part body up to the next boundary. Closing a ByteArrayOutputStream has
        // no effect, so the returned stream still holds the data.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            multipartStream.readBodyData(bos);
            return bos;
        }
    }

}
