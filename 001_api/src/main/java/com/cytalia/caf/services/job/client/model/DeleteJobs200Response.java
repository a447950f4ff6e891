package com.cytalia.caf.services.job.client.model;

/**
 * The answer to deleteJobs: how many of the selected jobs it deleted.
 */
public class DeleteJobs200Response {
    private Integer jobsDeleted;

    public Integer getJobsDeleted() {
        return jobsDeleted;
    }

    public void setJobsDeleted(Integer jobsDeleted) {
        this.jobsDeleted = jobsDeleted;
    }
}
