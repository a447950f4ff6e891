package com.cytalia.caf.services.job.client.model;

import java.util.Map;

/**
 * The properties of a job to create or replace; its id goes in the path.
 */
public class NewJob {
    private String name;
    private Map<String, String> labels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return the job's labels, which labelExist and filter select on */
    public Map<String, String> getLabels() {
        return labels;
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = labels;
    }
}
