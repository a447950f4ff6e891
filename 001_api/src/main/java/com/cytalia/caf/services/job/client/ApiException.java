package com.cytalia.caf.services.job.client;

import java.util.List;
import java.util.Map;

/**
 * A failed call to the job service: a required argument missing (code 400, raised before any
 * request), an answer outside 2xx (its code, body and headers), or no answer at all (code 0, with
 * the cause).
 */
public class ApiException extends Exception {
    private final int code;
    private final Map<String, List<String>> responseHeaders;
    private final String responseBody;

    public ApiException(int code, String message) {
        this(code, message, null, null);
    }

    public ApiException(int code, String message, Map<String, List<String>> responseHeaders, String responseBody) {
        super(message);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public ApiException(Throwable cause) {
        super(cause);
        this.code = 0;
        this.responseHeaders = null;
        this.responseBody = null;
    }

    /** @return the HTTP status code, or 0 when no answer came */
    public int getCode() {
        return code;
    }

    /** @return the answer's headers, or null when no answer came */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /** @return the answer's body, or null when no answer came */
    public String getResponseBody() {
        return responseBody;
    }
}
