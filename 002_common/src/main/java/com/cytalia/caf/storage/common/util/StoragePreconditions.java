/*
 * Argument checks that throw on failure and otherwise return the value checked, so they can be
 * used inline.
 */
package com.cytalia.caf.storage.common.util;

import com.google.common.base.Strings;

public final class StoragePreconditions {

    private StoragePreconditions() {
    }

    /**
     * The expression is checked before the null test, so a null reference with a false expression
     * gives IllegalArgumentException, not NullPointerException.
     */
    public static <T> T checkArgument(final T reference, final boolean expression, final String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static String checkNotNullOrEmpty(final String reference, final Object errorMessage) {
        if (Strings.isNullOrEmpty(reference)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
