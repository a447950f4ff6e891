package com.cytalia.caf.services.job.client.model;

/**
 * The answer to cancelJobs: how many of the selected jobs it cancelled.
 */
public class CancelJobs200Response {
    private Integer jobsCancelled;

    public Integer getJobsCancelled() {
        return jobsCancelled;
    }

    public void setJobsCancelled(Integer jobsCancelled) {
        this.jobsCancelled = jobsCancelled;
    }
}
