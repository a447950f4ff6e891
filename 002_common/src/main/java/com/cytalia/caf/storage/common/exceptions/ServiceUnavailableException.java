/*
 * Builds APIException instances whose HTTP status is always Response.Status.SERVICE_UNAVAILABLE
 * (503). Each constructor passes its message code, optional message arguments and optional cause
 * straight to the matching APIException constructor.
 */
package com.cytalia.caf.storage.common.exceptions;

import javax.ws.rs.core.Response;

public class ServiceUnavailableException extends APIException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs an instance of a <code>ServiceUnavailableException</code>.
     *
     * @param messageCode the message code
     */
    public ServiceUnavailableException(MessageCode messageCode) {
        super(messageCode, Response.Status.SERVICE_UNAVAILABLE);
    }

    public ServiceUnavailableException(MessageCode messageCode, Exception innerException) {
        super(messageCode, innerException, Response.Status.SERVICE_UNAVAILABLE);
    }

    /**
     * The status is fixed here, unlike ValidationException, where the caller supplies it.
     */
    public ServiceUnavailableException(MessageCode messageCode, String[] args) {
        super(messageCode, args, Response.Status.SERVICE_UNAVAILABLE);
    }

    public ServiceUnavailableException(MessageCode messageCode, String[] args, Exception innerException){
        super(messageCode, args, innerException, Response.Status.SERVICE_UNAVAILABLE);
    }
}
