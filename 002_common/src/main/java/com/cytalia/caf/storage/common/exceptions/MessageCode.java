package com.cytalia.caf.storage.common.exceptions;

/**
 * A code whose text is kept under its name in a resource bundle.
 */
public interface MessageCode {

    String getName();

    String getResBundleName();
}
