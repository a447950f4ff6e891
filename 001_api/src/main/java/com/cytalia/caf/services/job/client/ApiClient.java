package com.cytalia.caf.services.job.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ContextResolver;

import org.glassfish.jersey.jackson.JacksonFeature;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Sends the requests that JobsApi builds to the job service at a base path that the caller sets,
 * over a Jersey client that reads and writes JSON with Jackson.
 */
public class ApiClient {
    private final Client httpClient;
    private String basePath;

    public ApiClient() {
        // Unknown fields are skipped, since the models hold only the fields that the operations use.
        final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);
        httpClient = ClientBuilder.newClient()
            .register(JacksonFeature.class)
            .register(new ContextResolver<ObjectMapper>() {
                @Override
                public ObjectMapper getContext(Class<?> type) {
                    return mapper;
                }
            });
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * @param basePath the service's URL that each operation's path is appended to, e.g. http://127.0.0.1:8080
     * @return this client
     */
    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    /** Percent-encodes text for use as one path segment or query component (a space as %20). */
    public String escapeString(String str) {
        return URLEncoder.encode(str, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** @return the text of a parameter: "" for null, comma-joined items for a collection */
    public String parameterToString(Object param) {
        if (param == null) {
            return "";
        }
        if (param instanceof Collection) {
            return ((Collection<?>) param).stream().map(this::parameterToString).collect(Collectors.joining(","));
        }
        return String.valueOf(param);
    }

    /**
     * @param collectionFormat "multi" to send a pair for each item of a collection; otherwise the
     *     items are comma-joined into one pair
     * @return the query pairs of a parameter, none when its value is null
     */
    public List<Pair> parameterToPairs(String collectionFormat, String name, Object value) {
        List<Pair> pairs = new ArrayList<Pair>();
        if (name == null || name.isEmpty() || value == null) {
            return pairs;
        }
        if (value instanceof Collection && "multi".equals(collectionFormat)) {
            for (Object item : (Collection<?>) value) {
                pairs.add(new Pair(name, parameterToString(item)));
            }
        } else {
            pairs.add(new Pair(name, parameterToString(value)));
        }
        return pairs;
    }

    /** @return the JSON type when offered, else all the types joined; null (no Accept header) for none */
    public String selectHeaderAccept(String[] accepts) {
        if (accepts.length == 0) {
            return null;
        }
        for (String accept : accepts) {
            if (isJson(accept)) {
                return accept;
            }
        }
        return String.join(",", accepts);
    }

    /** @return the JSON type when offered or when none is, else the first type */
    public String selectHeaderContentType(String[] contentTypes) {
        if (contentTypes.length == 0) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJson(contentType)) {
                return contentType;
            }
        }
        return contentTypes[0];
    }

    private static boolean isJson(String mediaType) {
        String type = mediaType.toLowerCase();
        return type.startsWith("application/json") || type.contains("+json");
    }

    /**
     * Sends one request and decodes a 2xx answer.
     * @param operation the operation's name, for error messages
     * @param path the path below the base path, its segments already escaped
     * @param body the body sent as contentType, or none when null
     * @param returnType the type the body is decoded into, or null to decode none
     * @return the status, headers and decoded body
     * @throws ApiException for an answer outside 2xx (with its code, body and headers), or code 0
     *     when no answer came
     */
    public <T> ApiResponse<T> invokeAPI(String operation, String path, String method, List<Pair> queryParams,
            Object body, Map<String, String> headerParams, Map<String, String> cookieParams,
            Map<String, Object> formParams, String accept, String contentType, String[] authNames,
            GenericType<T> returnType, boolean isBodyNullable) throws ApiException {
        StringBuilder url = new StringBuilder(basePath == null ? "" : basePath).append(path);
        String separator = "?";
        for (Pair pair : queryParams) {
            url.append(separator).append(escapeString(pair.getName())).append('=').append(escapeString(pair.getValue()));
            separator = "&";
        }
        Response response;
        try {
            Invocation.Builder request = httpClient.target(URI.create(url.toString())).request();
            if (accept != null) {
                request.accept(accept);
            }
            headerParams.forEach(request::header);
            response = body == null ? request.method(method) : request.method(method, Entity.entity(body, contentType));
        } catch (ProcessingException | IllegalArgumentException e) {
            throw new ApiException(e);
        }
        try {
            int status = response.getStatus();
            Map<String, List<String>> headers = response.getStringHeaders();
            if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
                String text = response.hasEntity() ? response.readEntity(String.class) : null;
                throw new ApiException(status, operation + " failed: HTTP " + status, headers, text);
            }
            T data = returnType == null || !response.hasEntity() ? null : response.readEntity(returnType);
            return new ApiResponse<T>(status, headers, data);
        } catch (ProcessingException e) {
            throw new ApiException(e);
        } finally {
            response.close();
        }
    }
}
