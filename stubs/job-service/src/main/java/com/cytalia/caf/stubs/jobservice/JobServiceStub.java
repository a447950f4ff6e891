/*
 * Stands in for the job service, a host these machines lack. It serves the per-partition job
 * endpoints that JobsApi calls, keeping the jobs in memory, so the client can be run and tested.
 */
package com.cytalia.caf.stubs.jobservice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An in-memory job service on 127.0.0.1. Jobs live per partition, keyed by id; a job is the JSON
 * object last PUT for it, plus its "id" and "status": Active when created (a replace keeps the
 * status), then Paused, Active or Cancelled as paused, resumed or cancelled; a cancelled job cannot
 * be paused or resumed (400). isActive is true for an Active job only.
 * The selection of the list, the count and the bulk actions takes these query parameters:
 * jobIdStartsWith (a prefix of the id), statusType (a status, any case), labelExist (comma-separated
 * "key" or "key:value" terms, all present) and filter (';'-separated "field==value" terms, all true,
 * where field is a job field or "labels.key"). The list also takes limit, offset and sort
 * ("field", "field:asc" or "field:desc"; by id when absent). A CAF-Correlation-Id header is echoed.
 */
public final class JobServiceStub {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern TERM = Pattern.compile("([\\w.-]+)==(.*)");

    private final HttpServer server;
    private final Map<String, TreeMap<String, ObjectNode>> partitions = new HashMap<>();

    private JobServiceStub(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a stand-in on 127.0.0.1.
     * @param port the port to bind, 0 for a free one
     * @return the running stand-in
     * @throws IOException if the port cannot be bound
     */
    public static JobServiceStub start(int port) throws IOException {
        JobServiceStub stub = new JobServiceStub(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    /** Starts a stand-in on the port given as first argument (0 or none: a free one) and prints where. */
    public static void main(String[] args) throws IOException {
        JobServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Job service stand-in listening on http://127.0.0.1:" + stub.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An answer that ends a request: its status and a JSON body, or none when null. */
    private static final class Answer extends RuntimeException {
        private final int status;
        private final transient Object body;

        Answer(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static Answer error(int status, String message) {
        return new Answer(status, Map.of("message", message));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String correlationId = exchange.getRequestHeaders().getFirst("CAF-Correlation-Id");
        if (correlationId != null) {
            exchange.getResponseHeaders().set("CAF-Correlation-Id", correlationId);
        }
        Answer answer;
        try {
            answer = route(exchange);
        } catch (Answer a) {
            answer = a;
        } catch (JsonProcessingException | IllegalArgumentException e) {
            answer = error(400, e.getMessage());
        }
        if (answer.body == null) {
            exchange.sendResponseHeaders(answer.status, -1);
        } else {
            byte[] bytes = MAPPER.writeValueAsBytes(answer.body);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Answer route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        List<String> p = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().substring(1).split("/")) {
            p.add(decode(segment.replace("+", "%2B")));
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nv = pair.split("=", 2);
            query.put(decode(nv[0]), nv.length > 1 ? decode(nv[1]) : "");
        }
        if (p.size() == 1 && p.get(0).equals("ping")) {
            return answer(method, "GET", 200, null);
        }
        if (p.size() < 3 || !p.get(0).equals("partitions")) {
            throw error(404, "No such resource");
        }
        TreeMap<String, ObjectNode> jobs = partitions.computeIfAbsent(p.get(1), k -> new TreeMap<>());
        String what = p.get(2);
        if (p.size() == 3 && what.equals("jobs")) {
            return answer(method, "GET", 200, list(select(jobs, query), query));
        }
        if (p.size() == 3 && what.equals("jobs:cancel")) {
            allow(method, "POST");
            int changed = 0;
            for (ObjectNode job : select(jobs, query)) {
                changed += setStatus(job, "Cancelled") ? 1 : 0;
            }
            return new Answer(200, Map.of("jobsCancelled", changed));
        }
        if (p.size() == 3 && what.equals("jobs:delete")) {
            allow(method, "POST");
            List<ObjectNode> selected = select(jobs, query);
            selected.forEach(job -> jobs.remove(job.get("id").asText()));
            return new Answer(200, Map.of("jobsDeleted", selected.size()));
        }
        if (p.size() == 4 && what.equals("jobStats") && p.get(3).equals("count")) {
            return answer(method, "GET", 200, select(jobs, query).size());
        }
        if (p.size() < 4 || p.size() > 5 || !what.equals("jobs")) {
            throw error(404, "No such resource");
        }
        String jobId = p.get(3);
        if (p.size() == 4 && method.equals("PUT")) {
            JsonNode body = MAPPER.readTree(exchange.getRequestBody());
            if (!(body instanceof ObjectNode)) {
                throw error(400, "The job must be a JSON object");
            }
            ObjectNode old = jobs.get(jobId);
            ObjectNode job = ((ObjectNode) body).put("id", jobId);
            job.put("status", old == null ? "Active" : old.get("status").asText());
            jobs.put(jobId, job);
            return new Answer(old == null ? 201 : 204, null);
        }
        ObjectNode job = jobs.get(jobId);
        if (job == null) {
            throw error(404, "Job " + jobId + " not found in partition " + p.get(1));
        }
        String status = job.get("status").asText();
        if (p.size() == 4 && method.equals("DELETE")) {
            jobs.remove(jobId);
            return new Answer(204, null);
        }
        switch (p.size() == 4 ? "" : p.get(4)) {
            case "":
                return answer(method, "GET", 200, job);
            case "status":
                return answer(method, "GET", 200, status);
            case "isActive":
                return answer(method, "GET", 200, status.equals("Active"));
            case "cancel":
                allow(method, "POST");
                setStatus(job, "Cancelled");
                return new Answer(204, null);
            case "pause":
            case "resume":
                allow(method, "POST");
                if (status.equals("Cancelled")) {
                    throw error(400, "Job " + jobId + " is cancelled");
                }
                setStatus(job, p.get(4).equals("pause") ? "Paused" : "Active");
                return new Answer(204, null);
            default:
                throw error(404, "No such resource");
        }
    }

    private static Answer answer(String method, String expected, int status, Object body) {
        allow(method, expected);
        return new Answer(status, body);
    }

    private static void allow(String method, String expected) {
        if (!method.equals(expected)) {
            throw error(405, method + " is not allowed here");
        }
    }

    private static boolean setStatus(ObjectNode job, String status) {
        boolean changed = !job.get("status").asText().equals(status);
        job.put("status", status);
        return changed;
    }

    private static List<ObjectNode> select(TreeMap<String, ObjectNode> jobs, Map<String, String> query) {
        List<String[]> terms = new ArrayList<>();
        String filter = query.get("filter");
        for (String term : filter == null || filter.isEmpty() ? new String[0] : filter.split(";")) {
            Matcher m = TERM.matcher(term.trim());
            if (!m.matches()) {
                throw error(400, "Cannot read the filter term '" + term + "': expected field==value");
            }
            terms.add(new String[] {"/" + m.group(1).replace('.', '/'), m.group(2)});
        }
        String labelExist = query.get("labelExist");
        for (String label : labelExist == null || labelExist.isEmpty() ? new String[0] : labelExist.split(",")) {
            String[] kv = label.split(":", 2);
            terms.add(new String[] {"/labels/" + kv[0].trim(), kv.length > 1 ? kv[1] : null});
        }
        String prefix = query.getOrDefault("jobIdStartsWith", "");
        String statusType = query.get("statusType");
        List<ObjectNode> selected = new ArrayList<>();
        for (ObjectNode job : jobs.values()) {
            boolean match = job.get("id").asText().startsWith(prefix)
                && (statusType == null || job.get("status").asText().equalsIgnoreCase(statusType));
            for (String[] term : terms) {
                JsonNode value = job.at(term[0]);
                match &= !value.isMissingNode() && (term[1] == null || value.asText().equals(term[1]));
            }
            if (match) {
                selected.add(job);
            }
        }
        return selected;
    }

    private static List<ObjectNode> list(List<ObjectNode> selected, Map<String, String> query) {
        String sort = query.get("sort");
        if (sort != null && !sort.isEmpty()) {
            String[] fd = sort.split(":", 2);
            String direction = fd.length > 1 ? fd[1].toLowerCase() : "asc";
            if (!direction.equals("asc") && !direction.equals("desc")) {
                throw error(400, "Cannot read the sort '" + sort + "': expected field[:asc|:desc]");
            }
            Comparator<ObjectNode> order = Comparator.comparing(job -> job.at("/" + fd[0].replace('.', '/')).asText());
            selected.sort(direction.equals("desc") ? order.reversed() : order);
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        if (offset < 0 || limit < 0) {
            throw error(400, "limit and offset must not be negative");
        }
        return selected.subList(Math.min(offset, selected.size()), (int) Math.min((long) offset + limit, selected.size()));
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
