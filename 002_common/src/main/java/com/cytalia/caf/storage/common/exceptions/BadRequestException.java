package com.cytalia.caf.storage.common.exceptions;

import javax.ws.rs.core.Response;

/**
 * Every constructor fixes the HTTP status at BAD_REQUEST (400).
 */
public class BadRequestException extends APIException {

    private static final long serialVersionUID = 1L;

    public BadRequestException(MessageCode messageCode) {
        super(messageCode, Response.Status.BAD_REQUEST);
    }
}
