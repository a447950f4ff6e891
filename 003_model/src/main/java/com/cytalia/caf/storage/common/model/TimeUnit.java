/*
 * Time units, each bound to an integer code that fromValue reverses; JSON uses the constant name.
 */
package com.cytalia.caf.storage.common.model;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Identifies time units.
 */
@JsonFormat(shape = JsonFormat.Shape.STRING)
public enum TimeUnit
{
    UNKNOWN(0),
    DAYS(1),
    WEEKS(2),
    MONTHS(3),
    QUARTERS(4),
    YEARS(5);

    private int value;

    TimeUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes 1 to 5 map to DAYS through YEARS; anything else, including 0, yields UNKNOWN, so
     * fromValue(6) is UNKNOWN.
     */
    public static TimeUnit fromValue (int value) {
        switch(value) {
            case 1:
                return DAYS;
            case 2:
                return WEEKS;
            case 3:
                return MONTHS;
            case 4:
                return QUARTERS;
            case 5:
                return YEARS;
            default:
				return UNKNOWN;
        }
    }
}
