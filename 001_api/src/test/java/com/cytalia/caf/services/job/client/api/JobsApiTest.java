/*
 * Runs JobsApi end to end against one JobServiceStub shared by the whole class, checking each
 * operation by what the service stores and answers. startStub must run first: it starts the stub
 * and binds the shared api to the port the stub reports. Each test uses its own partition id, so
 * the tests share one service without seeing each other's jobs. ApiException codes tell a service
 * error (400, 404) from a call that reached no service (0).
 */
package com.cytalia.caf.services.job.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytalia.caf.services.job.client.ApiClient;
import com.cytalia.caf.services.job.client.ApiException;
import com.cytalia.caf.services.job.client.ApiResponse;
import com.cytalia.caf.services.job.client.model.Job;
import com.cytalia.caf.services.job.client.model.JobStatus;
import com.cytalia.caf.services.job.client.model.NewJob;
import com.cytalia.caf.stubs.jobservice.JobServiceStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class JobsApiTest {
    private static JobServiceStub stub;
    private static JobsApi api;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = JobServiceStub.start(0);
        api = new JobsApi(client(stub));
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    /**
     * A fresh client per stub rather than the shared default, so two JobsApi objects can talk to
     * two stubs at once.
     */
    private static ApiClient client(JobServiceStub s) {
        return new ApiClient().setBasePath("http://127.0.0.1:" + s.getPort());
    }

    /**
     * Reads labels as key, value pairs: newJob("n", "batch", "1") gives {batch=1}; with none the
     * job gets an empty map, not null, and an odd count throws.
     */
    private static NewJob newJob(String name, String... labels) {
        NewJob job = new NewJob();
        job.setName(name);
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < labels.length; i += 2) {
            map.put(labels[i], labels[i + 1]);
        }
        job.setLabels(map);
        return job;
    }

    private static List<String> ids(List<Job> jobs) {
        return jobs.stream().map(Job::getId).collect(Collectors.toList());
    }

    /**
     * Returns the ApiException the call throws; a call that returns normally fails the test, and
     * other exceptions pass through.
     */
    private static ApiException failure(ThrowingCall call) {
        try {
            call.run();
        } catch (ApiException e) {
            return e;
        }
        throw new AssertionError("no ApiException");
    }

    /**
     * Needed because the lambdas throw the checked ApiException, which Runnable cannot.
     */
    private interface ThrowingCall {
        void run() throws ApiException;
    }

    @Test
    public void ping() throws ApiException {
        api.ping();
        assertEquals(200, api.pingWithHttpInfo().getStatusCode());
    }

    @Test
    public void createOrUpdateJobCreatesThenReplaces() throws ApiException {
        // The second call replaces the whole job, so the first call's team label is gone rather
        // than merged.
        api.createOrUpdateJob("p2", "j", newJob("first", "team", "a"), null);
        api.createOrUpdateJob("p2", "j", newJob("second"), null);
        Job job = api.getJob("p2", "j", null);
        assertEquals("second", job.getName());
        assertEquals(Map.of(), job.getLabels());
        assertEquals(JobStatus.ACTIVE, job.getStatus());
    }

    @Test
    public void getJobReadsAJobWhoseIdNeedsEscaping() throws ApiException {
        // The ids hold a space, slash, plus and question mark; each must travel inside a single
        // path segment and come back unchanged.
        api.createOrUpdateJob("p 3/x", "a b/c+d?", newJob("odd", "k", "v w"), null);
        Job job = api.getJob("p 3/x", "a b/c+d?", null);
        assertEquals("a b/c+d?", job.getId());
        assertEquals("odd", job.getName());
        assertEquals(Map.of("k", "v w"), job.getLabels());
    }

    @Test
    public void getJobsHonoursEachFilterAndPaging() throws ApiException {
        api.createOrUpdateJob("p4", "a1", newJob("zeta", "team", "x"), null);
        api.createOrUpdateJob("p4", "a2", newJob("alpha", "team", "y&z"), null);
        api.createOrUpdateJob("p4", "b1", newJob("mid"), null);
        api.pauseJob("p4", "a2", null);
        assertEquals(List.of("a1", "a2", "b1"), ids(api.getJobs("p4", null, null, null, null, null, null, null, null)));
        assertEquals(List.of("a1", "a2"), ids(api.getJobs("p4", null, "a", null, null, null, null, null, null)));
        assertEquals(List.of("a2"), ids(api.getJobs("p4", null, null, "Paused", null, null, null, null, null)));
        // A bare label key keeps jobs that have the label, so b1 drops out; key:value keeps only
        // matching values, and the & in y&z must be escaped or it would end the query parameter.
        assertEquals(List.of("a1", "a2"), ids(api.getJobs("p4", null, null, null, null, null, null, "team", null)));
        assertEquals(List.of("a2"), ids(api.getJobs("p4", null, null, null, null, null, null, "team:y&z", null)));
        assertEquals(List.of("b1"), ids(api.getJobs("p4", null, null, null, null, null, null, null, "name==mid")));
        assertEquals(List.of("a1"), ids(api.getJobs("p4", null, null, null, null, null, null, null, "labels.team==x")));
        // By name the order is alpha, mid, zeta, that is a2, b1, a1; descending reverses it, and
        // skipping one then taking one leaves mid, b1.
        assertEquals(List.of("a2", "b1", "a1"), ids(api.getJobs("p4", null, null, null, null, null, "name", null, null)));
        assertEquals(List.of("b1"), ids(api.getJobs("p4", null, null, null, 1, 1, "name:desc", null, null)));
        // The =~ operator is expected to be refused with 400.
        assertEquals(400, failure(() -> api.getJobs("p4", null, null, null, null, null, null, null, "name=~m")).getCode());
    }

    @Test
    public void getJobsCountHonoursItsFilters() throws ApiException {
        api.createOrUpdateJob("p5", "a1", newJob("one"), null);
        api.createOrUpdateJob("p5", "a2", newJob("two"), null);
        api.createOrUpdateJob("p5", "b1", newJob("two"), null);
        api.cancelJob("p5", "b1", null);
        // The count includes the cancelled b1; the status filter matches case-insensitively, and
        // "a" with name==two leaves only a2.
        assertEquals(Long.valueOf(3), api.getJobsCount("p5", null, null, null, null));
        assertEquals(Long.valueOf(2), api.getJobsCount("p5", null, "a", null, null));
        assertEquals(Long.valueOf(1), api.getJobsCount("p5", null, null, "cancelled", null));
        assertEquals(Long.valueOf(1), api.getJobsCount("p5", null, "a", null, "name==two"));
    }

    @Test
    public void statusAndActiveFollowPauseResumeAndCancel() throws ApiException {
        api.createOrUpdateJob("p6", "j", newJob("j"), null);
        assertEquals(JobStatus.ACTIVE, api.getJobStatus("p6", "j", null));
        // Only an active job counts as active; paused and cancelled ones both answer false.
        assertTrue(api.getJobActive("p6", "j", null));
        api.pauseJob("p6", "j", null);
        assertEquals(JobStatus.PAUSED, api.getJobStatus("p6", "j", null));
        assertFalse(api.getJobActive("p6", "j", null));
        api.resumeJob("p6", "j", null);
        assertEquals(JobStatus.ACTIVE, api.getJob("p6", "j", null).getStatus());
        api.cancelJob("p6", "j", null);
        assertEquals(JobStatus.CANCELLED, api.getJobStatus("p6", "j", null));
        assertFalse(api.getJobActive("p6", "j", null));
        // Cancelling is final: resuming a cancelled job answers 400.
        assertEquals(400, failure(() -> api.resumeJob("p6", "j", null)).getCode());
    }

    @Test
    public void deleteJobRemovesIt() throws ApiException {
        api.createOrUpdateJob("p8", "j", newJob("j"), null);
        api.deleteJob("p8", "j", null);
        assertEquals(404, failure(() -> api.getJob("p8", "j", null)).getCode());
        assertEquals(404, failure(() -> api.deleteJob("p8", "j", null)).getCode());
    }

    @Test
    public void cancelJobsAndDeleteJobsActOnTheSelection() throws ApiException {
        api.createOrUpdateJob("p9", "a1", newJob("n", "batch", "1"), null);
        api.createOrUpdateJob("p9", "a2", newJob("n", "batch", "2"), null);
        api.createOrUpdateJob("p9", "b1", newJob("n", "batch", "1"), null);
        api.cancelJob("p9", "b1", null);
        // batch:1 selects a1 and b1, but b1 is already cancelled, so only one is counted; a2, in
        // batch 2, stays active.
        assertEquals(Integer.valueOf(1), api.cancelJobs("p9", null, null, "batch:1", null).getJobsCancelled());
        assertEquals(JobStatus.CANCELLED, api.getJobStatus("p9", "a1", null));
        assertEquals(JobStatus.ACTIVE, api.getJobStatus("p9", "a2", null));
        // Deleting takes jobs of every status, a1 cancelled and a2 active, leaving only b1.
        assertEquals(Integer.valueOf(2), api.deleteJobs("p9", null, "a", null, null).getJobsDeleted());
        assertEquals(List.of("b1"), ids(api.getJobs("p9", null, null, null, null, null, null, null, null)));
    }

    @Test
    public void withHttpInfoAnswersStatusHeadersAndBodyAndSendsTheCorrelationId() throws ApiException {
        // Creating answers 201 and replacing 204; a 204 has no body, so invokeAPI leaves the data
        // null.
        assertEquals(201, api.createOrUpdateJobWithHttpInfo("p10", "j", newJob("j"), "c-1").getStatusCode());
        ApiResponse<Void> replaced = api.createOrUpdateJobWithHttpInfo("p10", "j", newJob("j"), null);
        assertEquals(204, replaced.getStatusCode());
        assertNull(replaced.getData());
        // The correlation header is echoed only when one was sent: none for the null id, c-2 for
        // c-2.
        assertNull(replaced.getHeaders().get("CAF-Correlation-Id"));
        ApiResponse<Job> read = api.getJobWithHttpInfo("p10", "j", "c-2");
        assertEquals(200, read.getStatusCode());
        assertEquals(List.of("c-2"), read.getHeaders().get("CAF-Correlation-Id"));
        assertEquals(List.of("application/json"), read.getHeaders().get("Content-Type"));
        assertEquals("j", read.getData().getId());
    }

    @Test
    public void errorAnswersAreApiExceptionsWithCodeBodyAndHeaders() {
        ApiException e = failure(() -> api.getJobStatusWithHttpInfo("p11", "missing", "c-3"));
        assertEquals(404, e.getCode());
        // Passing the body as the message shows it if the assertion fails; error answers still
        // carry headers, here the echoed correlation id.
        assertTrue(e.getResponseBody(), e.getResponseBody().contains("missing"));
        assertEquals(List.of("c-3"), e.getResponseHeaders().get("CAF-Correlation-Id"));
    }

    @Test
    public void missingRequiredArgumentsFailBeforeAnyRequest() {
        // A client with no base path: any request would fail with code 0, not 400.
        JobsApi unset = new JobsApi(new ApiClient());
        // A null body, job id or partition id is refused with code 400 and the parameter's quoted
        // name in the message.
        ApiException e = failure(() -> unset.createOrUpdateJob("p", "j", null, null));
        assertEquals(400, e.getCode());
        assertTrue(e.getMessage().contains("'newJob'"));
        assertTrue(failure(() -> unset.getJob("p", null, null)).getMessage().contains("'jobId'"));
        assertTrue(failure(() -> unset.cancelJobs(null, null, null, null, null)).getMessage().contains("'partitionId'"));
        assertEquals(0, failure(unset::ping).getCode());
    }

    @Test
    public void setApiClientRedirectsLaterCalls() throws Exception {
        JobServiceStub other = JobServiceStub.start(0);
        try {
            // The client set later wins over the one given at construction, so the job lands only
            // in the second stub and the first answers 404.
            JobsApi switching = new JobsApi(client(stub));
            switching.setApiClient(client(other));
            switching.createOrUpdateJob("p12", "j", newJob("j"), null);
            assertEquals("j", new JobsApi(client(other)).getJob("p12", "j", null).getId());
            assertEquals(404, failure(() -> api.getJob("p12", "j", null)).getCode());
        } finally {
            // Stopped in finally so a failed assertion cannot leave the second stub running.
            other.stop();
        }
        try {
            // Once stopped, the stub does not answer, and the connection failure surfaces as code
            // 0.
            new JobsApi(client(other)).ping();
            fail("a stopped service answered");
        } catch (ApiException e) {
            assertEquals(0, e.getCode());
        }
    }
}
