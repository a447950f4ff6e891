package com.cytalia.caf.storage.sdk.util;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

/**
 * File utilities.
 */
public final class FileUtil {

    public static final int DEFAULT_FILE_SIZE = 1024;
    public static final int DEFAULT_BLOCK_SIZE = 1 * 1024 * 1024;

    private FileUtil() {
    }

    /**
     * Creates a random binary file on disk with a predefined length.
     *
     * @param name the file name or a default name if parameter is null
     * @return the created file object
     * @throws IOException
     */
    public static File createRandomFile(final String name) throws IOException {
        // Without a name, the file is "File" plus five random alphanumerics, resolved against the
        // working directory; an existing file is overwritten.
        final File randomFile = new File(name != null ? name : "File" + RandomStringUtils.randomAlphanumeric(5));
        final byte[] bytes = new byte[DEFAULT_FILE_SIZE];
        new SecureRandom().nextBytes(bytes);
        Files.write(bytes, randomFile);
        return randomFile;
    }

    /**
     * Creates a random alphanumeric file on disk with given length.
     *
     * @param name   the file name or a default name if parameter is null
     * @param length the file size
     * @return the created file object
     * @throws IOException
     */
    public static File createRandomFile(final String name, final int length) throws IOException {
        final File randomFile = new File(name != null ? name : "File" + RandomStringUtils.randomAlphanumeric(5));
        // Alphanumeric characters are ASCII, so the file is exactly length bytes long.
        final byte[] bytes = RandomStringUtils.randomAlphanumeric(length).getBytes(Charset.forName("UTF-8"));
        Files.write(bytes, randomFile);
        return randomFile;
    }

}
