/*
 * Jackson fills this bean through its setters; status text maps to JobStatus case-insensitively
 * via fromValue, which throws on unknown text.
 */
package com.cytalia.caf.services.job.client.model;

import java.util.Map;

/**
 * A job as the job service returns it: its id, its properties and its status.
 */
public class Job {
    private String id;
    private String name;
    private JobStatus status;
    /**
     * Null when the answer has no labels field; the tests expect an empty map for a job stored
     * with none.
     */
    private Map<String, String> labels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JobStatus getStatus() {
        return status;
    }

    public void setStatus(JobStatus status) {
        this.status = status;
    }

    public Map<String, String> getLabels() {
        return labels;
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = labels;
    }
}
