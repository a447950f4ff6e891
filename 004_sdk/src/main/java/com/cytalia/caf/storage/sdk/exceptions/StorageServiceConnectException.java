/*
 * Checked exception raised when the storage service cannot be reached, with a message and an
 * optional cause; Asset wraps it in an IOException.
 */
package com.cytalia.caf.storage.sdk.exceptions;

public class StorageServiceConnectException extends Exception
{

    private static final long serialVersionUID = 1L;

    public StorageServiceConnectException(final String message)
    {
        super(message, null);
    }

    public StorageServiceConnectException(final String message, final Exception innerException)
    {
        super(message, innerException);
    }

}
