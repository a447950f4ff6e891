/*
 * Adds to CoreException an HTTP status that the caller picks when building it and reads back
 * through getHttpStatus. Each constructor passes its message code, optional arguments and optional
 * cause to the matching CoreException constructor, and then stores the status.
 */
package com.cytalia.caf.storage.common.exceptions;

import javax.ws.rs.core.Response;

/**
 * A {@link CoreException} that carries the HTTP status answered for it.
 */
public class APIException extends CoreException {

    private static final long serialVersionUID = 1L;

    /**
     * Set once by every constructor and never checked, so it holds whatever status the caller
     * passed, including null.
     */
    private final Response.Status httpStatus;

    public APIException(MessageCode messageCode, Response.Status status) {
        super(messageCode);
        this.httpStatus = status;
    }

    /**
     * The cause here is typed Exception, which is narrower than the Throwable that CoreException
     * accepts.
     */
    public APIException(MessageCode messageCode, Exception innerException, Response.Status status) {
        super(messageCode, innerException);
        this.httpStatus = status;
    }

    public APIException(MessageCode messageCode, String[] args, Response.Status status) {
        super(messageCode, args);
        this.httpStatus = status;
    }

    public APIException(MessageCode messageCode, String[] args, Exception innerException, Response.Status status) {
        super(messageCode, args, innerException);
        this.httpStatus = status;
    }

    public Response.Status getHttpStatus() {
        return httpStatus;
    }
}
