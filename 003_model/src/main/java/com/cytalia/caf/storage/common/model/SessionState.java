package com.cytalia.caf.storage.common.model;

/**
 * The state of a particular session.
 *
 */
public enum SessionState {
    ACTIVE(0),
    COMPLETED(1),
    UNKNOWN(2);

    /**
     * The numeric code is fixed per constant in the declaration, not taken from the ordinal.
     */
    private int value;

    private final static String ACTIVE_STRING = "active";
    private final static String COMPLETED_STRING = "completed";
    private final static String UNKNOWN_STRING = "unknown";


    private SessionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Convert string to SessionState.
     * @param value - "active", "completed", "unknown"
     * @return SessionState enum value
     */
    public static SessionState fromString(String value){
        // Matching ignores case. A null argument throws NullPointerException, and any other text
        // throws IllegalArgumentException.
        final String lowerCaseString = value.toLowerCase();
        switch (lowerCaseString) {
            case ACTIVE_STRING:
                return ACTIVE;
            case COMPLETED_STRING:
                return COMPLETED;
            case UNKNOWN_STRING:
                return UNKNOWN;
            default:
                throw new IllegalArgumentException("Invalid value for session state: "+value);
        }
    }

    /** Convert int value to SessionState.
     * @param value - int
     * @return SessionState enum value
     */
    public static SessionState fromValue(int value){
        // Numbers outside the listed cases fall back to UNKNOWN instead of throwing.
        switch (value) {
            case 0:
                return ACTIVE;
            case 1:
                return COMPLETED;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Validation session state.
     * @param value - Session state
     * @return boolean result for validation
     */
    public static boolean isValid(String value) {
        // Accepts the same three names as fromString, ignoring case. A null argument throws
        // NullPointerException.
        if(value.equalsIgnoreCase(ACTIVE_STRING)
                || value.equalsIgnoreCase(COMPLETED_STRING)
                ||value.equalsIgnoreCase(UNKNOWN_STRING)){
            return true;
        } else {
            return false;
        }
    }
}
