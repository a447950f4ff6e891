package com.cytalia.caf.examples;

import com.cytalia.caf.services.job.client.ApiClient;
import com.cytalia.caf.services.job.client.ApiException;
import com.cytalia.caf.services.job.client.api.JobsApi;
import com.cytalia.caf.services.job.client.model.Job;
import com.cytalia.caf.services.job.client.model.NewJob;

import java.util.Map;

/**
 * Creates two jobs in a partition of the job service, lists them, pauses one and prints its status.
 * Its one argument is the service's base path, e.g. http://127.0.0.1:8080.
 */
public class JobsExample {
    public static void main(String[] args) throws ApiException {
        JobsApi jobs = new JobsApi(new ApiClient().setBasePath(args[0]));
        for (String id : new String[] {"report-1", "report-2"}) {
            NewJob job = new NewJob();
            job.setName("Monthly " + id);
            job.setLabels(Map.of("kind", "report"));
            jobs.createOrUpdateJob("examples", id, job, null);
        }
        for (Job job : jobs.getJobs("examples", null, null, null, null, null, null, "kind:report", null)) {
            System.out.println(job.getId() + " \"" + job.getName() + "\" " + job.getStatus());
        }
        jobs.pauseJob("examples", "report-2", null);
        System.out.println("report-2 is now " + jobs.getJobStatus("examples", "report-2", null));
    }
}
