/*
 * Checked exception for client-side failures in the storage SDK, with a message and an optional
 * cause.
 */
package com.cytalia.caf.storage.sdk.exceptions;

public class StorageClientException extends Exception
{

    private static final long serialVersionUID = 1L;

    public StorageClientException(final String message)
    {
        this(message, null);
    }

    public StorageClientException(final String message, final Exception innerException)
    {
        super(message, innerException);
    }
}
