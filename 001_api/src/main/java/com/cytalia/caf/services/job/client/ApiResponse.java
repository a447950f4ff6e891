package com.cytalia.caf.services.job.client;

import java.util.List;
import java.util.Map;

/**
 * A successful answer of the job service: its status code, its headers and its decoded body.
 * @param <T> the type of the body, Void for operations without one
 */
public class ApiResponse<T> {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final T data;

    public ApiResponse(int statusCode, Map<String, List<String>> headers, T data) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /** @return the decoded body, or null for operations without one */
    public T getData() {
        return data;
    }
}
