/*
 * Lists the kinds of content signature, each with a fixed number; Jackson writes a constant by its
 * name because of the string shape, and fromValue turns a number back into its constant.
 */
package com.cytalia.caf.storage.sdk.model;

import com.fasterxml.jackson.annotation.JsonFormat;

@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum ContentSignatureType
{
    UNKNOWN(0),
    SHA1(1),
    SHA256(2),
    MD5(3);

    private int value;

    ContentSignatureType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Gives the constant for 0 to 3 and throws IllegalArgumentException for any other number.
     */
    public static ContentSignatureType fromValue(final int value) {
        switch (value) {
            case 0: return UNKNOWN;
            case 1: return SHA1;
            case 2: return SHA256;
            case 3: return MD5;
            default:
                throw new IllegalArgumentException("No enum constant for value " + value);
        }
    }
}
