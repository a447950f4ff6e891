/*
 * MessageCode constants whose name is the constant's own name and whose resource bundle is always
 * "Messages".
 */
package com.cytalia.caf.storage.common.exceptions;

public enum ValidationMessageCode implements MessageCode {
    ValidationError,
    CheckNotNullOrEmptyError;

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public String getResBundleName() {
        return "Messages";
    }
}
