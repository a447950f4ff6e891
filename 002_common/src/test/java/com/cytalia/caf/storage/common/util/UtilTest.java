/*
 * Tests the shared utilities. These are JsonSerializer's plain, prefixed, versioned, stream and
 * type-reference forms, and the ISO date helpers together with the Jackson date serializers wired
 * onto Stamp. The tests also cover CompressionUtil round trips and BoundedBufferedLineReader's
 * limits on line length, line count and total length under its split, truncate or fail policies.
 * Finally they check BackoffUtil's bounded exponential delay and the argument checks in
 * StoragePreconditions.
 */
package com.cytalia.caf.storage.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

    /**
     * A public field whose annotations route the Date through JsonDateSerializer and
     * JsonDateDeserializer instead of Jackson's default handling.
     */
    public static class Stamp {
        @JsonProperty
        @JsonSerialize(using = JsonDateSerializer.class)
        @JsonDeserialize(using = JsonDateDeserializer.class)
        public Date when;
    }

    @Test
    public void jsonSerializerRoundTrips() throws IOException {
        List<String> list = Arrays.asList("a", "b");
        // The flag prepends JsonSerializer.PREFIX, and stripPrefix removes it again.
        byte[] prefixed = JsonSerializer.serialize(list, true);
        String text = new String(prefixed, StandardCharsets.UTF_8);
        assertEquals(JsonSerializer.PREFIX + "[\"a\",\"b\"]", text);
        assertEquals("[\"a\",\"b\"]", JsonSerializer.stripPrefix(text));
        // With the flag set, an empty map still comes back as plain "{}", without the prefix.
        assertEquals("{}", new String(JsonSerializer.serialize(Collections.emptyMap(), true), StandardCharsets.UTF_8));
        assertEquals(list, JsonSerializer.deserializeToList(JsonSerializer.serialize(list), String.class));

        Map<String, Integer> map = Collections.singletonMap("n", 1);
        // The version is written ahead of the JSON as two big-endian bytes, so short 1 becomes 0
        // followed by 1.
        byte[] versioned = JsonSerializer.serializeVersionedObject(map, (short) 1);
        assertEquals(0, versioned[0]);
        assertEquals(1, versioned[1]);
        assertEquals(map, JsonSerializer.deserializeVersionedObject(versioned, Map.class));
        assertEquals(map, JsonSerializer.deserialize(JsonSerializer.serializeToString(map).getBytes(StandardCharsets.UTF_8),
                new TypeReference<Map<String, Integer>>() { }));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonSerializer.serialize(map, out);
        assertEquals(map, JsonSerializer.deserialize(new ByteArrayInputStream(out.toByteArray()), Map.class));
        try {
            // Empty JSON text raises IllegalArgumentException.
            JsonSerializer.deserialize("", Map.class);
            fail("empty json must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void datesUseIsoInUtc() throws Exception {
        Date date = new Date(1700000000123L);
        // The 123 milliseconds appear in the first form and are dropped from the second.
        assertEquals("2023-11-14T22:13:20.123Z", DateTimeSupport.formatIso(date));
        assertEquals("2023-11-14T22:13:20Z", DateTimeSupport.formatIsoNoMillis(date));
        Stamp stamp = new Stamp();
        stamp.when = date;
        String json = JsonSerializer.serializeToString(stamp);
        assertEquals("{\"when\":\"2023-11-14T22:13:20.123Z\"}", json);
        assertEquals(date, JsonSerializer.deserialize(json, Stamp.class).when);
        try {
            // JsonDateDeserializer wraps the ParseException in an IOException, which the test
            // expects here.
            JsonSerializer.deserialize("{\"when\":\"yesterday\"}", Stamp.class);
            fail("a date outside the ISO form must be refused");
        } catch (IOException expected) {
        }
    }

    @Test
    public void compressionRoundTrips() throws Exception {
        // 100000 identical bytes, which the test expects to compress below 1000 bytes.
        byte[] raw = new byte[100000];
        Arrays.fill(raw, (byte) 'x');
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        CompressionUtil.compress(raw, compressed);
        assertTrue(compressed.size() < 1000);
        ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
        CompressionUtil.decompress(compressed.toByteArray(), decompressed);
        assertArrayEquals(raw, decompressed.toByteArray());
    }

    private static BoundedBufferedLineReader.Builder reader(String text) {
        return new BoundedBufferedLineReader.Builder(new StringReader(text));
    }

    @Test
    public void lineReaderHonoursItsLimits() throws IOException {
        // Both CRLF and LF end a line, a final line without a newline is still returned, and null
        // then marks the end of input.
        BoundedBufferedLineReader plain = reader("a\r\nb\nc").maximumLength(100).build();
        assertEquals("a", plain.readLine());
        assertEquals("b", plain.readLine());
        assertEquals("c", plain.readLine());
        assertNull(plain.readLine());

        // Under the split policy, an over-long line comes back in 3-character pieces, "abc" and
        // then "def".
        BoundedBufferedLineReader split = reader("abcdef\ng").maximumLineLength(3).splitOverMaximumLineLength().build();
        assertEquals("abc", split.readLine());
        assertEquals("def", split.readLine());
        // Under the truncate policy, the rest of the line is dropped and the next read returns
        // "g".
        BoundedBufferedLineReader truncate = reader("abcdef\ng").maximumLineLength(3).truncateOverMaximumLineLength().build();
        assertEquals("abc", truncate.readLine());
        assertEquals("g", truncate.readLine());
        // After two lines, the truncate policy ends reading with null instead of failing.
        BoundedBufferedLineReader lines = reader("1\n2\n3\n").maximumLines(2).truncateOverMaximumLineCount().build();
        assertEquals("1", lines.readLine());
        assertEquals("2", lines.readLine());
        assertNull(lines.readLine());
        // The newline counts toward the total: "abc" plus its newline is 4 characters, so only 2
        // more fit, giving "de".
        BoundedBufferedLineReader total = reader("abc\ndef\n").maximumLength(6).truncateOverMaximumLength().build();
        assertEquals("abc", total.readLine());
        assertEquals("de", total.readLine());
        assertNull(total.readLine());

        // With no policy set, going over a limit raises IOException; the line-count limit lets "1"
        // through and fails on the second line.
        expectIOException(reader("abcd\n").maximumLineLength(3).build());
        expectIOException(reader("1\n2\n").maximumLines(1).build(), "1");
        expectIOException(reader("abcdef").maximumLength(3).build());
        try {
            // Asking for both split and truncate on line length is refused when build is called.
            reader("").splitOverMaximumLineLength().truncateOverMaximumLineLength().build();
            fail("split and truncate together must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Reads the lines expected before the limit, then requires the next read to raise IOException.
     */
    private static void expectIOException(BoundedBufferedLineReader reader, String... linesBefore) {
        try {
            for (String line : linesBefore) {
                assertEquals(line, reader.readLine());
            }
            reader.readLine();
            fail("the limit must raise an IOException");
        } catch (IOException expected) {
        }
    }

    @Test
    public void backoffGrowsWithinItsBounds() {
        // Attempt 0 returns the minimum of 50.
        assertEquals(50, BackoffUtil.exponentialBackoff(50, 100, 1000, 0));
        for (int i = 0; i < 50; i++) {
            // Attempt 3 gives 50 plus a multiple of 100, up to 750, which is 50 plus 7 times 100,
            // and 7 is 2^3 - 1. The loop repeats because the multiple is random.
            long delay = BackoffUtil.exponentialBackoff(50, 100, 1000, 3);
            assertTrue(delay >= 50 && delay <= 750 && (delay - 50) % 100 == 0);
            // A large attempt number is capped at the maximum of 1000.
            assertTrue(BackoffUtil.exponentialBackoff(50, 100, 1000, 40) <= 1000);
        }
    }

    @Test
    public void preconditionsCheckTheirArguments() {
        // On success, the checked value is returned.
        assertEquals("x", StoragePreconditions.checkArgument("x", true, "bad"));
        // Whitespace alone does not count as empty.
        assertEquals(" ", StoragePreconditions.checkNotNullOrEmpty(" ", "empty"));
        try {
            StoragePreconditions.checkArgument(null, false, "bad");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("bad", e.getMessage());
        }
        try {
            // A true condition does not excuse a null value, which raises NullPointerException.
            StoragePreconditions.checkArgument(null, true, "bad");
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            StoragePreconditions.checkNotNullOrEmpty("", "empty");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("empty", e.getMessage());
        }
    }
}
