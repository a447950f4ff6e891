/*
 * Checked exception for an error response from the storage service. It keeps the HTTP status, the
 * parsed error message, the message code and the raw response body so callers can inspect them.
 * Asset's block stream copies the status, message and code into the text of the IOException it
 * throws.
 */
package com.cytalia.caf.storage.sdk.exceptions;

public class StorageServiceException extends Exception
{

    private static final long serialVersionUID = 1L;
    
    private final int httpStatus;
    private final String responseErrorMessage;
    private final String responseMessageCode;
    private final String responseBody;

    public StorageServiceException(
        final String message,
        final int httpStatus,
        final String responseErrorMessage,
        final String responseMessageCode,
        final String responseBody)
    {
        super(message);
        this.httpStatus = httpStatus;
        this.responseErrorMessage = responseErrorMessage;
        this.responseMessageCode = responseMessageCode;
        this.responseBody = responseBody;
    }

    public StorageServiceException(
        final String message,
        final int httpStatus,
        final String responseBody,
        final Exception innerException)
    {
        super(message, innerException);
        this.httpStatus = httpStatus;
        // With only a cause available, the error message and message code are set to empty
        // strings, not null, so callers can format them without null checks.
        this.responseErrorMessage = "";
        this.responseMessageCode = "";
        this.responseBody = responseBody;
    }
    
    public int getHTTPStatus()
    {
        return httpStatus;
    }

    public String getResponseErrorMessage()
    {
        return responseErrorMessage;
    }

    public String getResponseMessageCode()
    {
        return responseMessageCode;
    }
    
    public String getResponseBody()
    {
        return responseBody;
    }
}
