/*
 * Converts Dates to and from fixed ISO 8601 text in UTC. Every call builds a fresh
 * SimpleDateFormat through utc, because SimpleDateFormat keeps mutable parsing state and is not
 * thread-safe.
 */
package com.cytalia.caf.storage.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats and parses dates in the ISO 8601 form of the storage service, in UTC.
 */
public class DateTimeSupport {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String ISO_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Protected, so only subclasses and the package can create an instance; everything else is
     * static.
     */
    protected DateTimeSupport() {
    }

    public static String formatIso(final Date date) {
        return utc(ISO_FORMAT).format(date);
    }

    public static String formatIsoNoMillis(final Date date) {
        return utc(ISO_FORMAT_NO_MILLIS).format(date);
    }

    /**
     * Accepts only the millisecond form, so text produced by formatIsoNoMillis lacks the '.SSS'
     * part and raises ParseException.
     */
    public static Date parseIso(final String date) throws ParseException {
        return utc(ISO_FORMAT).parse(date);
    }

    private static SimpleDateFormat utc(final String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
