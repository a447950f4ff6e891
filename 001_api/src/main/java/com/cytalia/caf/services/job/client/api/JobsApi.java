package com.cytalia.caf.services.job.client.api;

import com.cytalia.caf.services.job.client.ApiClient;
import com.cytalia.caf.services.job.client.ApiException;
import com.cytalia.caf.services.job.client.ApiResponse;
import com.cytalia.caf.services.job.client.Configuration;
import com.cytalia.caf.services.job.client.Pair;
import com.cytalia.caf.services.job.client.model.CancelJobs200Response;
import com.cytalia.caf.services.job.client.model.DeleteJobs200Response;
import com.cytalia.caf.services.job.client.model.Job;
import com.cytalia.caf.services.job.client.model.JobStatus;
import com.cytalia.caf.services.job.client.model.NewJob;

import jakarta.ws.rs.core.GenericType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the job service's per-partition job endpoints plus a service ping. Every
 * "WithHttpInfo" method checks its required arguments, builds the path, query list and headers,
 * and hands them to the ApiClient. Each plain method calls its "WithHttpInfo" twin and keeps only
 * the body, or nothing for operations without one.
 */
public class JobsApi {
    /**
     * Not final. Every request reads this field at the moment it runs, so a later setApiClient
     * changes where all following calls of this instance go.
     */
    private ApiClient apiClient;

    public JobsApi() {
        // The default client is fetched once, at construction. This instance keeps that reference
        // until setApiClient replaces it.
        this(Configuration.getDefaultApiClient());
    }

    public JobsApi(ApiClient apiClient) {
        // The client is stored as given, with no null check. A null client only fails later, on
        // the first request, when a method dereferences it.
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        // Replaces the client for every later call on this instance, including calls from other
        // threads that share it. No synchronization is applied here.
        this.apiClient = apiClient;
    }

    /**
     * Cancels the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @throws ApiException if fails to make API call
     */
    public void cancelJob(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // The ApiResponse is discarded. Callers that need the status code or response headers must
        // call cancelJobWithHttpInfo instead.
        cancelJobWithHttpInfo(partitionId, jobId, caFCorrelationId);
    }
    
    /**
     * Cancels the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Void&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Void> cancelJobWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            // This 400 is raised locally, before any request is built or sent. It does not come
            // from the server. Only null is rejected, so an empty string passes through into the
            // path.
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling cancelJob");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            // The checks run in parameter order, so when both ids are null the message names
            // partitionId.
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling cancelJob");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}/cancel"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        // The placeholders above are matched by String.replaceAll, which takes a regular
        // expression. That is why each '{' is escaped, since a bare brace would start a
        // quantifier. A header map is created even when it stays empty, and insertion order is
        // kept. The correlation header is left out entirely when the value is null, rather than
        // being sent empty.
        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        // Empty because this operation declares no response body. The Accept value chosen for an
        // empty list is decided by ApiClient.selectHeaderAccept.
        final String[] localVarAccepts = {
            
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        // No request body is sent, so no media type is declared for one.
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        // Null because no authentication scheme is named for any operation in this class.
        String[] localVarAuthNames = null;

        // Null because the operation returns no body to deserialize into a type.
        GenericType<Void> localVarReturnType = null;
        // POST with a null body and a fresh, empty query list. The two empty maps are the
        // form-parameter arguments, and nothing is placed in them.
        return apiClient.invokeAPI("JobsApi.cancelJob", localVarPath, "POST", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Cancels the jobs selected by the query parameters.
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param labelExist Label key/value filter (optional)
     * @param filter Filter expression (optional)
     * @return CancelJobs200Response
     * @throws ApiException if fails to make API call
     */
    public CancelJobs200Response cancelJobs(String partitionId, String caFCorrelationId, String jobIdStartsWith, String labelExist, String filter) throws ApiException {
        // Returns only the decoded body. Status and headers are available through
        // cancelJobsWithHttpInfo.
        return cancelJobsWithHttpInfo(partitionId, caFCorrelationId, jobIdStartsWith, labelExist, filter).getData();
    }
    
    /**
     * Cancels the jobs selected by the query parameters.
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param labelExist Label key/value filter (optional)
     * @param filter Filter expression (optional)
     * @return ApiResponse&lt;CancelJobs200Response&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<CancelJobs200Response> cancelJobsWithHttpInfo(String partitionId, String caFCorrelationId, String jobIdStartsWith, String labelExist, String filter) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            // partitionId is the only required argument. All three filters may be null.
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling cancelJobs");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs:cancel"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId));

        // Query pairs are added in a fixed order: jobIdStartsWith, then labelExist, then filter.
        // The empty first argument means no collection format, since each value here is a single
        // string.
        List<Pair> localVarQueryParams = new ArrayList<Pair>(apiClient.parameterToPairs("", "jobIdStartsWith", jobIdStartsWith));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "labelExist", labelExist));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "filter", filter));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        // This operation returns a JSON body, unlike the single-job cancel, which declares no
        // response type.
        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        // The anonymous subclass ("{}") keeps the type argument at runtime despite erasure, so the
        // response can be decoded as CancelJobs200Response.
        GenericType<CancelJobs200Response> localVarReturnType = new GenericType<CancelJobs200Response>() {};
        // Sent as POST to the ":cancel" action path under /jobs. It is not a per-job URL, so the
        // selection comes only from the query pairs.
        return apiClient.invokeAPI("JobsApi.cancelJobs", localVarPath, "POST", localVarQueryParams, null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Creates a new job or replaces an existing one.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param newJob Properties of the Job to create or replace (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @throws ApiException if fails to make API call
     */
    public void createOrUpdateJob(String partitionId, String jobId, NewJob newJob, String caFCorrelationId) throws ApiException {
        // Create and replace share one call. The service decides which applies from whether jobId
        // already exists in the partition.
        createOrUpdateJobWithHttpInfo(partitionId, jobId, newJob, caFCorrelationId);
    }
    
    /**
     * Creates a new job or replaces an existing one.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param newJob Properties of the Job to create or replace (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Void&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Void> createOrUpdateJobWithHttpInfo(String partitionId, String jobId, NewJob newJob, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling createOrUpdateJob");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling createOrUpdateJob");
        }

        // verify the required parameter 'newJob' is set
        if (newJob == null) {
            // Unlike the other operations, this one requires a body. A null NewJob is rejected
            // here, before any request is made.
            throw new ApiException(400, "Missing the required parameter 'newJob' when calling createOrUpdateJob");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        // Only the optional correlation id goes into the headers. The job definition travels in
        // the body.
        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        // JSON is declared because newJob is sent as the request body.
        final String[] localVarContentTypes = {
            "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<Void> localVarReturnType = null;
        // PUT to the same path that getJob reads and deleteJob removes, so only the verb
        // distinguishes these three calls. No response body is expected.
        return apiClient.invokeAPI("JobsApi.createOrUpdateJob", localVarPath, "PUT", new ArrayList<Pair>(), newJob, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Deletes the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @throws ApiException if fails to make API call
     */
    public void deleteJob(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // The ApiResponse is discarded. Use deleteJobWithHttpInfo to inspect the status.
        deleteJobWithHttpInfo(partitionId, jobId, caFCorrelationId);
    }
    
    /**
     * Deletes the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Void&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Void> deleteJobWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling deleteJob");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling deleteJob");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<Void> localVarReturnType = null;
        // The single-job delete uses the DELETE verb, while bulk deleteJobs uses POST to an action
        // path.
        return apiClient.invokeAPI("JobsApi.deleteJob", localVarPath, "DELETE", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Deletes the jobs selected by the query parameters.
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param labelExist Label key/value filter (optional)
     * @param filter Filter expression (optional)
     * @return DeleteJobs200Response
     * @throws ApiException if fails to make API call
     */
    public DeleteJobs200Response deleteJobs(String partitionId, String caFCorrelationId, String jobIdStartsWith, String labelExist, String filter) throws ApiException {
        // Returns only the decoded DeleteJobs200Response body.
        return deleteJobsWithHttpInfo(partitionId, caFCorrelationId, jobIdStartsWith, labelExist, filter).getData();
    }
    
    /**
     * Deletes the jobs selected by the query parameters.
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param labelExist Label key/value filter (optional)
     * @param filter Filter expression (optional)
     * @return ApiResponse&lt;DeleteJobs200Response&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<DeleteJobs200Response> deleteJobsWithHttpInfo(String partitionId, String caFCorrelationId, String jobIdStartsWith, String labelExist, String filter) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling deleteJobs");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs:delete"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId));

        // Same three filters, in the same order, as cancelJobs. An identical selection therefore
        // produces the same query string for both operations.
        List<Pair> localVarQueryParams = new ArrayList<Pair>(apiClient.parameterToPairs("", "jobIdStartsWith", jobIdStartsWith));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "labelExist", labelExist));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "filter", filter));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<DeleteJobs200Response> localVarReturnType = new GenericType<DeleteJobs200Response>() {};
        // Bulk delete is a POST to the ":delete" action path, not an HTTP DELETE. Keep this verb
        // if the path is kept.
        return apiClient.invokeAPI("JobsApi.deleteJobs", localVarPath, "POST", localVarQueryParams, null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Returns the details of the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return Job
     * @throws ApiException if fails to make API call
     */
    public Job getJob(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // Returns only the decoded Job. Status and headers are dropped here.
        return getJobWithHttpInfo(partitionId, jobId, caFCorrelationId).getData();
    }
    
    /**
     * Returns the details of the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Job&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Job> getJobWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling getJob");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling getJob");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        // Anonymous subclass so the runtime type is Job rather than an erased raw type.
        GenericType<Job> localVarReturnType = new GenericType<Job>() {};
        return apiClient.invokeAPI("JobsApi.getJob", localVarPath, "GET", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Checks whether the specified job is active.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return Boolean
     * @throws ApiException if fails to make API call
     */
    public Boolean getJobActive(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // Returns the decoded Boolean body as is. It is boxed, so the result is not guaranteed to
        // be non-null.
        return getJobActiveWithHttpInfo(partitionId, jobId, caFCorrelationId).getData();
    }
    
    /**
     * Checks whether the specified job is active.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Boolean&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Boolean> getJobActiveWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling getJobActive");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling getJobActive");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}/isActive"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        // Decoded as Boolean from the JSON body of the isActive endpoint.
        GenericType<Boolean> localVarReturnType = new GenericType<Boolean>() {};
        return apiClient.invokeAPI("JobsApi.getJobActive", localVarPath, "GET", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Get the status of a job
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return JobStatus
     * @throws ApiException if fails to make API call
     */
    public JobStatus getJobStatus(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // Returns only the decoded JobStatus.
        return getJobStatusWithHttpInfo(partitionId, jobId, caFCorrelationId).getData();
    }
    
    /**
     * Get the status of a job
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;JobStatus&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<JobStatus> getJobStatusWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling getJobStatus");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling getJobStatus");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}/status"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        // Anonymous subclass so the body is decoded as JobStatus.
        GenericType<JobStatus> localVarReturnType = new GenericType<JobStatus>() {};
        return apiClient.invokeAPI("JobsApi.getJobStatus", localVarPath, "GET", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Returns a list of job details.
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param statusType Job status filter (optional)
     * @param limit The maximum number of Jobs to return (optional)
     * @param offset Paging offset (optional)
     * @param sort Sort order of the results (optional)
     * @param labelExist Label key/value filter (optional)
     * @param filter Filter expression (optional)
     * @return List&lt;Job&gt;
     * @throws ApiException if fails to make API call
     */
    public List<Job> getJobs(String partitionId, String caFCorrelationId, String jobIdStartsWith, String statusType, Integer limit, Integer offset, String sort, String labelExist, String filter) throws ApiException {
        // limit and offset are boxed Integers so a caller can pass null for either optional value.
        return getJobsWithHttpInfo(partitionId, caFCorrelationId, jobIdStartsWith, statusType, limit, offset, sort, labelExist, filter).getData();
    }
    
    /**
     * Returns a list of job details.
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param statusType Job status filter (optional)
     * @param limit The maximum number of Jobs to return (optional)
     * @param offset Paging offset (optional)
     * @param sort Sort order of the results (optional)
     * @param labelExist Label key/value filter (optional)
     * @param filter Filter expression (optional)
     * @return ApiResponse&lt;List&lt;Job&gt;&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<List<Job>> getJobsWithHttpInfo(String partitionId, String caFCorrelationId, String jobIdStartsWith, String statusType, Integer limit, Integer offset, String sort, String labelExist, String filter) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling getJobs");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId));

        // Query pairs are added in declaration order: jobIdStartsWith, statusType, limit, offset,
        // sort, labelExist, then filter.
        List<Pair> localVarQueryParams = new ArrayList<Pair>(apiClient.parameterToPairs("", "jobIdStartsWith", jobIdStartsWith));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "statusType", statusType));
        // Integer values are turned into query text by ApiClient.parameterToPairs, the same as the
        // string filters.
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "limit", limit));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "offset", offset));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "sort", sort));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "labelExist", labelExist));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "filter", filter));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        // Without the anonymous subclass, erasure would leave only List at runtime, and the
        // elements could not be decoded as Job.
        GenericType<List<Job>> localVarReturnType = new GenericType<List<Job>>() {};
        return apiClient.invokeAPI("JobsApi.getJobs", localVarPath, "GET", localVarQueryParams, null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Get jobs count
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param statusType Job status filter (optional)
     * @param filter Filter expression (optional)
     * @return Long
     * @throws ApiException if fails to make API call
     */
    public Long getJobsCount(String partitionId, String caFCorrelationId, String jobIdStartsWith, String statusType, String filter) throws ApiException {
        // The count comes back as a Long body.
        return getJobsCountWithHttpInfo(partitionId, caFCorrelationId, jobIdStartsWith, statusType, filter).getData();
    }
    
    /**
     * Get jobs count
     * @param partitionId The partition Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @param jobIdStartsWith The start of a Job ID string (optional)
     * @param statusType Job status filter (optional)
     * @param filter Filter expression (optional)
     * @return ApiResponse&lt;Long&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Long> getJobsCountWithHttpInfo(String partitionId, String caFCorrelationId, String jobIdStartsWith, String statusType, String filter) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling getJobsCount");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobStats/count"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId));

        // Accepts jobIdStartsWith, statusType and filter only. labelExist, limit, offset and sort,
        // which getJobs takes, are not sent to the count endpoint.
        List<Pair> localVarQueryParams = new ArrayList<Pair>(apiClient.parameterToPairs("", "jobIdStartsWith", jobIdStartsWith));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "statusType", statusType));
        localVarQueryParams.addAll(apiClient.parameterToPairs("", "filter", filter));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<Long> localVarReturnType = new GenericType<Long>() {};
        // The count lives under /jobStats/count, not under /jobs, although it takes similar
        // filters.
        return apiClient.invokeAPI("JobsApi.getJobsCount", localVarPath, "GET", localVarQueryParams, null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Pauses the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @throws ApiException if fails to make API call
     */
    public void pauseJob(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // The ApiResponse is discarded. Use pauseJobWithHttpInfo to inspect the status.
        pauseJobWithHttpInfo(partitionId, jobId, caFCorrelationId);
    }
    
    /**
     * Pauses the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Void&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Void> pauseJobWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling pauseJob");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling pauseJob");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}/pause"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<Void> localVarReturnType = null;
        return apiClient.invokeAPI("JobsApi.pauseJob", localVarPath, "POST", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Checks if the web service is available.
     * @throws ApiException if fails to make API call
     */
    public void ping() throws ApiException {
        // Any failure of the call surfaces as ApiException. A normal return means the request
        // completed without one.
        pingWithHttpInfo();
    }
    
    /**
     * Checks if the web service is available.
     * @return ApiResponse&lt;Void&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Void> pingWithHttpInfo() throws ApiException {
        // create path and map variables
        String localVarPath = "/ping";

        // Stays empty. ping takes no partition and no correlation id, so neither a header nor a
        // path variable is set.
        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();

        final String[] localVarAccepts = {
            
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<Void> localVarReturnType = null;
        // The only operation here whose path has no partition segment.
        return apiClient.invokeAPI("JobsApi.ping", localVarPath, "GET", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
    /**
     * Resumes the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @throws ApiException if fails to make API call
     */
    public void resumeJob(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // The ApiResponse is discarded. Use resumeJobWithHttpInfo to inspect the status.
        resumeJobWithHttpInfo(partitionId, jobId, caFCorrelationId);
    }
    
    /**
     * Resumes the specified job.
     * @param partitionId The partition Id (required)
     * @param jobId The job Id (required)
     * @param caFCorrelationId Value sent in the CAF-Correlation-Id header (optional)
     * @return ApiResponse&lt;Void&gt;
     * @throws ApiException if fails to make API call
     */
    public ApiResponse<Void> resumeJobWithHttpInfo(String partitionId, String jobId, String caFCorrelationId) throws ApiException {
        // verify the required parameter 'partitionId' is set
        if (partitionId == null) {
            throw new ApiException(400, "Missing the required parameter 'partitionId' when calling resumeJob");
        }

        // verify the required parameter 'jobId' is set
        if (jobId == null) {
            throw new ApiException(400, "Missing the required parameter 'jobId' when calling resumeJob");
        }

        // create path and map variables
        String localVarPath = "/partitions/{partitionId}/jobs/{jobId}/resume"
            .replaceAll("\\{partitionId}", apiClient.escapeString(partitionId))
            .replaceAll("\\{jobId}", apiClient.escapeString(jobId));

        Map<String, String> localVarHeaderParams = new LinkedHashMap<String, String>();
        if (caFCorrelationId != null) {
            localVarHeaderParams.put("CAF-Correlation-Id", apiClient.parameterToString(caFCorrelationId));
        }

        final String[] localVarAccepts = {
            
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);

        final String[] localVarContentTypes = {
            
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);

        String[] localVarAuthNames = null;

        GenericType<Void> localVarReturnType = null;
        // POST with no body and no declared response type, the same shape as pauseJob and
        // cancelJob.
        return apiClient.invokeAPI("JobsApi.resumeJob", localVarPath, "POST", new ArrayList<Pair>(), null, localVarHeaderParams, new LinkedHashMap<String, String>(), new LinkedHashMap<String, Object>(), localVarAccept, localVarContentType, localVarAuthNames, localVarReturnType, false);
    }
}
