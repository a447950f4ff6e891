/*
 * An APIException whose HTTP status is chosen by the caller. Its four constructors mirror
 * APIException's and pass the status on unchanged.
 */
package com.cytalia.caf.storage.common.exceptions;

import javax.ws.rs.core.Response;

public class ValidationException extends APIException {

    private static final long serialVersionUID = 1L;

    /**
     * A copy of the status given to the APIException constructor.
     */
    private Response.Status httpStatus;

    public ValidationException(MessageCode messageCode, Response.Status httpStatus) {
        super(messageCode, httpStatus);
        this.httpStatus = httpStatus;
    }

    public ValidationException(MessageCode messageCode, Exception innerException, Response.Status httpStatus) {
        super(messageCode, innerException, httpStatus);
        this.httpStatus = httpStatus;
    }

    public ValidationException(MessageCode messageCode, String[] args, Response.Status httpStatus) {
        super(messageCode, args, httpStatus);
        this.httpStatus = httpStatus;
    }
    
    /**
     * Every constructor must both pass httpStatus to super and store it here, so that the two
     * copies stay the same.
     */
    public ValidationException(MessageCode messageCode, String[] args, Exception innerException, Response.Status httpStatus) {
        super(messageCode, args, innerException, httpStatus);
        this.httpStatus = httpStatus;
    }
}
