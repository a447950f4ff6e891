package com.cytalia.caf.storage.sdk.util;

import com.cytalia.caf.storage.common.util.DateTimeSupport;

/**
 * The ISO 8601 dates of the Storage Service, in UTC: the static methods of {@link DateTimeSupport}
 * (formatIso, formatIsoNoMillis, parseIso).
 */
public final class DateTimeUtil extends DateTimeSupport {

    private DateTimeUtil() {
    }
}
