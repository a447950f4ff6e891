/*
 * Enumerates the five session statuses, each tied to a fixed int code and a lowercase name.
 * fromString and isValid match those names without regard to case. fromString throws
 * IllegalArgumentException for any other text, while fromValue never throws and maps every code
 * outside 0 to 3 to UNKNOWN. The codes equal declaration order, and SessionMetadata leaves UNKNOWN
 * out when writing JSON.
 */
package com.cytalia.caf.storage.common.model;

/**
 * The status of a particular session.
 *
 */
public enum SessionStatus {
    CANCELLED(0),
    SUCCESS(1),
    FAILED(2),
    ALL(3),
    UNKNOWN(4);

    private int value;

    private final static String CANCELLED_STRING = "cancelled";
    private final static String SUCCESS_STRING = "success";
    private final static String FAILED_STRING = "failed";
    private final static String ALL_STRING = "all";
    private final static String UNKNOWN_STRING = "unknown";



    private SessionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** covert string to SessionStatus.
     * @param value - "cancelled","success","failed","all","unknown"
     * @return SessionStatus enum value
     */
    public static SessionStatus fromString(String value){
        // Lowercasing first lets the switch match mixed case, e.g. "Failed" gives FAILED; a null
        // argument throws NullPointerException here.
        final String lowerCaseString = value.toLowerCase();
        switch (lowerCaseString){
            case CANCELLED_STRING:
                return CANCELLED;
            case SUCCESS_STRING:
                return SUCCESS;
            case FAILED_STRING:
                return FAILED;
            case ALL_STRING:
                return ALL;
            case UNKNOWN_STRING:
                return UNKNOWN;
            default:
                throw new IllegalArgumentException("Invalid value for SessionStatus: "+value);
        }
    }

    /** Convert int value to SessionStatus.
     * @param value - int
     * @return SessionStatus enum value
     */
    public static SessionStatus fromValue(int value){
        switch (value) {
            case 0:
                return CANCELLED;
            case 1:
                return SUCCESS;
            case 2:
                return FAILED;
            case 3:
                return ALL;
            // Covers 4 and any other int, e.g. -1 or 99, so every code decodes to some value.
            default:
                return UNKNOWN;
        }
    }

    /**
     * Validation session status.
     * @param value - Session status
     * @return boolean result for validation
     */
    public static boolean isValid(String value) {
        // Accepts the same five names that fromString handles, so checking isValid first avoids
        // that method's exception; a null argument throws NullPointerException.
        if(value.equalsIgnoreCase(SUCCESS_STRING)
                || value.equalsIgnoreCase(FAILED_STRING)
                ||value.equalsIgnoreCase(CANCELLED_STRING)
                ||value.equalsIgnoreCase(ALL_STRING)
                ||value.equalsIgnoreCase(UNKNOWN_STRING)){
            return true;
        } else {
            return false;
        }
    }

}
