/*
 * Reads text line by line from a Reader and enforces optional caps on the number of lines, the
 * characters per line and the total characters. The Builder selects, for each cap, whether going
 * over it throws IOException or cuts the output short. The Builder collects the caps and flags,
 * and build hands them to the private constructor, which treats a zero cap as no cap. readLine
 * checks the line cap first. It then uses plain BufferedReader.readLine when neither length cap is
 * set, and otherwise the character-by-character innerReadLine, whose terminator and truncation
 * state carries over between calls.
 */
package com.cytalia.caf.storage.common.util;

import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public final class BoundedBufferedLineReader implements Closeable {

    private final BufferedReader bufferedReader;

    public String readLine() throws IOException {

        // The post-increment compares the count from before this call, so with maximumLines 3 the
        // first three calls read and the fourth hits the cap; calls that return null at end of
        // stream also count.
        if (lineCount++ >= maximumLines) {
            if (truncateOnLineCount) {
                return null;
            } else {
                throw new IOException("Too many lines ");
            }
        } else if ((maximumLineLength < Long.MAX_VALUE) || (maximumLength < Long.MAX_VALUE)) {
            // A length cap needs per-character counting, so either length cap routes every line
            // through innerReadLine.
            return innerReadLine();
        } else {
            return bufferedReader.readLine();
        }
    }
    /**
     * Set after a carriage return so that a line feed directly after it, even at the start of the
     * next call, is dropped and CRLF ends only one line.
     */
    private boolean skipLineFeed = false;
    private long totalLength = 0L;
    /**
     * Once the total cap has cut one line short, every later over-cap read returns null instead of
     * more text.
     */
    private boolean alreadyTruncated = false;

    private String innerReadLine() throws IOException {
        boolean truncateRestOfLine = false;
        final StringBuffer sb = new StringBuffer();
        int linePosition = 1;
        int nextCharacter;
        nextCharacter = bufferedReader.read();
        // Every read counts towards the total, including line terminators; the end-of-stream
        // marker never crosses the limit.
        totalLength++;
        while (true) {
            // Example with maximumLength 5 and "abc\ndef" under truncation: "abc" ends at total 4
            // and "d" reaches 5. Reading "e" makes 6, so "d" is returned and "e" is lost. The next
            // call reads "f" at 7 and returns null.
            if (totalLength > maximumLength && nextCharacter != -1) {
                if (truncateOnTotalLength) {
                    if (alreadyTruncated) {
                        return null;
                    } else {
                        alreadyTruncated = true;
                        return sb.toString();
                    }

                } else {
                    throw new IOException("File too long");
                }
            }
            switch (nextCharacter) {
                case -1:
                    // A last line without a terminator is still returned; the next call then finds
                    // an empty buffer and returns null.
                    return sb.length() > 0 ? sb.toString() : null;

                case LINE_FEED:
                    if (skipLineFeed) {
                        skipLineFeed = false;
                    } else {
                        truncateRestOfLine = false;
                        return sb.toString();
                    }
                    break;

                case CARRIAGE_RETURN:
                    skipLineFeed = true;
                    return sb.toString();
                default:
                    // linePosition counts the current line's characters from 1, so the character
                    // that reaches the cap is still kept and a capped line holds exactly
                    // maximumLineLength characters.
                    if (linePosition == maximumLineLength) {
                        sb.append((char) nextCharacter);
                        if (splitOnLineLength) {
                            // Splitting returns the capped part, and the rest starts the next
                            // line; with a cap of 3, "abcdef\n" gives "abc", "def" and then an
                            // empty line for the newline.
                            return sb.toString();
                        } else if (truncateOnLineLength) {
                            // Moving past the cap keeps this branch from being entered again for
                            // the same line, so the remaining characters are counted but dropped
                            // until a terminator.
                            truncateRestOfLine = true;
                            linePosition++;
                        } else {
                            throw new IOException(String.format("Line length exceeded maximum length of %d", maximumLineLength));
                        }
                    } else {
                        // Any character other than a line feed after a carriage return cancels the
                        // pending skip.
                        skipLineFeed = false;
                        if (!truncateRestOfLine) {
                            sb.append((char) nextCharacter);
                        }
                        linePosition++;
                    }
                    break;
            }
            nextCharacter = bufferedReader.read();

            // Every read counts, terminators included, so the total cap spans all lines rather
            // than one.
            totalLength++;

        }
    }
    private long lineCount = 0;
    private final boolean truncateOnTotalLength;
    private final boolean truncateOnLineCount;
    private final boolean splitOnLineLength;
    private final boolean truncateOnLineLength;

    @Override
    public void close() throws IOException {
        bufferedReader.close();
    }

    private static final char CARRIAGE_RETURN = 13;
    private static final char LINE_FEED = 10;
    private final long maximumLineLength;
    private final long maximumLines;
    private final long maximumLength;
    private BoundedBufferedLineReader(final Builder builder) {
        this.bufferedReader = new BufferedReader(builder.reader, builder.bufferSize);
        // A zero cap from the Builder means unlimited, which is also what readLine tests to choose
        // the plain path.
        this.maximumLineLength = (builder.maximumLineLength == 0L) ? Long.MAX_VALUE : builder.maximumLineLength;
        this.maximumLines = (builder.maximumLines == 0L) ? Long.MAX_VALUE : builder.maximumLines;
        this.maximumLength = (builder.maximumLength == 0L) ? Long.MAX_VALUE : builder.maximumLength;
        this.truncateOnLineCount = builder.truncateOnLineCount;
        this.truncateOnLineLength = builder.truncateOnLineLength;
        this.truncateOnTotalLength = builder.truncateOnTotalLength;
        this.splitOnLineLength = builder.splitOnLineLength;
    }

    public static class Builder {

        private long maximumLines = 0L;
        private long maximumLineLength = 0L;
        private long maximumLength = 0L;
        private final Reader reader;
        private boolean truncateOnTotalLength = false;
        private boolean truncateOnLineCount = false;
        private boolean truncateOnLineLength = false;
        private boolean splitOnLineLength = false;
        /**
         * The default character buffer of 8 KiB is passed to the BufferedReader.
         */
        private int bufferSize = 8 * 1024;

        public Builder(final Reader reader) {
            this.reader = reader;
        }

        public Builder maximumLines(final long maximumLines) {
            this.maximumLines = maximumLines;
            return this;
        }

        public Builder maximumLineLength(final long maximumLineLength) {
            this.maximumLineLength = maximumLineLength;
            return this;
        }

        public Builder maximumLength(final long maximumLength) {
            this.maximumLength = maximumLength;
            return this;
        }

        public Builder bufferSize(final int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder truncateOverMaximumLineCount() {
            this.truncateOnLineCount = true;
            return this;
        }

        public Builder truncateOverMaximumLength() {
            this.truncateOnTotalLength = true;
            return this;
        }

        public Builder truncateOverMaximumLineLength() {
            this.truncateOnLineLength = true;
            return this;
        }

        public Builder splitOverMaximumLineLength() {
            this.splitOnLineLength = true;
            return this;
        }

        public BoundedBufferedLineReader build() {
            // Split and truncate both act when a line reaches its cap, so only one may be chosen;
            // with neither chosen, reaching the cap throws.
            Preconditions.checkArgument(!this.splitOnLineLength || !this.truncateOnLineLength,
                    "Cannot specify split and truncate when too many characters have been read");
            return new BoundedBufferedLineReader(this);
        }
    }
}
