/*
 * Maps PostgreSQL SQLSTATE error codes to named constants, covering both standard codes and
 * five-character codes in the 999xx range. Each constant stores its code, which getValue returns,
 * and fromValue turns a code string back into its constant. Every constant except UNDEFINED has
 * its own case in fromValue, and any string without a case maps to UNDEFINED, so
 * fromValue(c.getValue()) returns c for every constant. The constants are not declared in code
 * order, and the lookup never depends on that order.
 */
package com.cytalia.caf.storage.common.exceptions;

/**
 * Each code appears only once. A switch cannot hold the same case label twice, so a reused code
 * could map back to only one constant.
 */
public enum PostgresErrorCode {
    /**
     * Codes are kept as strings because some contain letters ("23P01", "42P10") and some have
     * leading zeros ("02000", "00000"), which a numeric type would lose.
     */
    STRING_DATA_RIGHT_TRUNCATION("22001"),
    CHECK_VIOLATION("23514"),
    DUPLICATE_OBJECT("42710"),
    EXCLUSION_VIOLATION("23P01"),
    FOREIGN_KEY_VIOLATION("23503"),
    /**
     * This is a separate constant with its own code, so fromValue("23503") and fromValue("99900")
     * return different constants that never compare equal.
     */
    FOREIGN_KEY_VIOLATION2("99900"),
    AGENT_VERSION_NOT_FOUND("99930"),
    AGENT_VERSION_BAD_FORMAT("99932"),
    AGENT_VERSION_INVALID_PRODUCT("99933"),
    AGENT_VERSION_INVALID_MAPPING("99934"),
    INTEGRITY_CONSTRAINT_VIOLATION("23000"),
    INVALID_COLUMN_REFERENCE("42P10"),
    INVALID_PARENT("99973"),
    NO_DATA("02000"),
    NO_SUCH_REALM("99910"),
    NO_SUCH_GROUP("99913"),
    NOT_AUTHORIZED("99911"),
    NODE_VIOLATION("99902"),
    EXCLUDE_NODE_VIOLATION("99904"),
    NOT_NULL_VIOLATION("23502"),
    POLICY_DUPLICATE_CLONE("99931"),
    PARENT_POLICY_NOTFOUND("99905"),
    PARENT_POLICY_NOTPUBLISHED("99906"),
    POLICY_IN_DRAFT_STATUS("99924"),
    POLICY_NOTFOUND("99914"),
    POLICY_NOT_APPLIED("99915"),
    POLICY_NOT_IN_DRAFT_STATUS("99917"),
    POLICY_TYPE_MISMATCH("99916"),
    POLICY_RULE_NOT_FOUND("99920"),
    POLICY_RULE_BAD_PARENT("99921"),
    POLICY_RULE_BAD_SEQUENCE("99922"),
    POLICY_VIOLATION("99908"),
    PSQL_RAISED_EXCEPTION("P0001"),
    PSQL_TIME_OUT_OF_RANGE("22008"),
    QUERY_CANCELLED("57014"),
    RECIPROCITY_VIOLATION("99901"),
    RESTORE_REQUEST_NOTFOUND("99925"),
    RESTORE_REQUEST_NOT_IN_PENDING_STATE("99926"),
    RESTORE_REQUEST_EMPTY("99927"),
    RESTORE_ASSET_NOTFOUND("99928"),
    RESTORE_REQUEST_NOT_INPROGRESS("99929"),
    ROLE_VIOLATION("99903"),
    RULE_NAME_TOO_LONG("99912"),
    SHARE_NOT_ACTIVE("99923"),
    SHARE_NOT_FOUND("99918"),
    SHARE_RULE_POLICY_CONFLICT("99919"),
    STALE_OBJECT("99907"),
    SUCCESSFUL_COMPLETION("00000"),
    /**
     * No case in fromValue names this constant. It is reached only through the default branch,
     * which also catches "99999" itself, so the round trip still holds.
     */
    UNDEFINED("99999"),
    UNIQUE_VIOLATION("23505"),
    SP_POLICY_VALIDATION_RETENTION_NOT_FOUND("99935"),
    SP_POLICY_VALIDATION_SCHEDULE_NOT_FOUND("99936"),
    SP_POLICY_VALIDATION_RULE_NOT_FOUND("99937"),
    SP_POLICY_VALIDATION_DATA_HOST_NOT_FOUND("99938"),
    SP_POLICY_UPDATE_DRAFT_COLLECTOR_DOES_NOT_EXIST("99939"),
    SP_POLICY_DATA_HOST_DIFFERENT_FROM_EXISTING("99941"),
    POLICY_APPLIED("99940"),
    MOVING_GROUP_TO_CHILD_NOT_ALLOWED("99970"),
    MOVING_GROUP_NOT_ALLOWED("99971"),
    MOVING_USER_NOT_ALLOWED("99972"),
    /**
     * Any new constant needs a matching case in fromValue. Without one, its own code maps back to
     * UNDEFINED.
     */
    MOVING_GROUP_WITH_DATA_HOSTS_NOT_IMPLEMENTED("99974");

    /**
     * Only the constructor sets this, from the literal in each constant's declaration, and nothing
     * in the enum changes it afterwards.
     */
    private String value;

    PostgresErrorCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The string switch compares with equals, so the match is exact and case-sensitive: "23P01"
     * gives EXCLUSION_VIOLATION, while "23p01" or " 23P01" gives UNDEFINED. A null argument throws
     * NullPointerException when the switch evaluates it.
     */
    public static PostgresErrorCode fromValue(String value) {
        switch (value) {
            case "22001":
                return STRING_DATA_RIGHT_TRUNCATION;
            case "23514":
                return CHECK_VIOLATION;
            case "42710":
                return DUPLICATE_OBJECT;
            case "23P01":
                return EXCLUSION_VIOLATION;
            case "23000":
                return INTEGRITY_CONSTRAINT_VIOLATION;
            case "42P10":
                return INVALID_COLUMN_REFERENCE;
            case "57014":
                return QUERY_CANCELLED;
            case "02000":
                return NO_DATA;
            case "00000":
                return SUCCESSFUL_COMPLETION;
            case "23505":
                return UNIQUE_VIOLATION;
            case "P0001":
                return PSQL_RAISED_EXCEPTION;
            case "22008":
                return PSQL_TIME_OUT_OF_RANGE;
            case "23502":
                return NOT_NULL_VIOLATION;
            case "23503":
                return FOREIGN_KEY_VIOLATION;
            case "99900":
                return FOREIGN_KEY_VIOLATION2;
            case "99901":
                return RECIPROCITY_VIOLATION;
            case "99902":
                return NODE_VIOLATION;
            case "99903":
                return ROLE_VIOLATION;
            case "99904":
                return EXCLUDE_NODE_VIOLATION;
            case "99905":
                return PARENT_POLICY_NOTFOUND;
            case "99906":
                return PARENT_POLICY_NOTPUBLISHED;
            case "99907":
                return STALE_OBJECT;
            case "99908":
                return POLICY_VIOLATION;
            case "99910":
                return NO_SUCH_REALM;
            case "99911":
                return NOT_AUTHORIZED;
            case "99912":
                return RULE_NAME_TOO_LONG;
            case "99913":
                return NO_SUCH_GROUP;
            case "99914":
                return POLICY_NOTFOUND;
            case "99915":
                return POLICY_NOT_APPLIED;
            case "99916":
                return POLICY_TYPE_MISMATCH;
            case "99917":
                return POLICY_NOT_IN_DRAFT_STATUS;
            case "99918":
                return SHARE_NOT_FOUND;
            case "99919":
                return SHARE_RULE_POLICY_CONFLICT;
            case "99920":
                return POLICY_RULE_NOT_FOUND;
            case "99921":
                return POLICY_RULE_BAD_PARENT;
            case "99922":
                return POLICY_RULE_BAD_SEQUENCE;
            case "99923":
                return SHARE_NOT_ACTIVE;
            case "99924":
                return POLICY_IN_DRAFT_STATUS;
            case "99925":
                return RESTORE_REQUEST_NOTFOUND;
            case "99926":
                return RESTORE_REQUEST_NOT_IN_PENDING_STATE;
            case "99927":
                return RESTORE_REQUEST_EMPTY;
            case "99928":
                return RESTORE_ASSET_NOTFOUND;
            case "99929":
                return RESTORE_REQUEST_NOT_INPROGRESS;
            case "99930":
                return AGENT_VERSION_NOT_FOUND;
            case "99931":
                return POLICY_DUPLICATE_CLONE;
            case "99932":
                return AGENT_VERSION_BAD_FORMAT;
            case "99933":
                return AGENT_VERSION_INVALID_PRODUCT;
            case "99934":
                return AGENT_VERSION_INVALID_MAPPING;
            case "99935":
                return SP_POLICY_VALIDATION_RETENTION_NOT_FOUND;
            case "99936":
                return SP_POLICY_VALIDATION_SCHEDULE_NOT_FOUND;
            case "99937":
                return SP_POLICY_VALIDATION_RULE_NOT_FOUND;
            case "99938":
                return SP_POLICY_VALIDATION_DATA_HOST_NOT_FOUND;
                case "99939":
                return SP_POLICY_UPDATE_DRAFT_COLLECTOR_DOES_NOT_EXIST;
            case "99940":
                return POLICY_APPLIED;
            case "99941":
                return SP_POLICY_DATA_HOST_DIFFERENT_FROM_EXISTING;
            case "99970":
                return MOVING_GROUP_TO_CHILD_NOT_ALLOWED;
            case "99971":
                return MOVING_GROUP_NOT_ALLOWED;
            case "99972":
                return MOVING_USER_NOT_ALLOWED;
             case "99973":
                return INVALID_PARENT;
            case "99974":
                return MOVING_GROUP_WITH_DATA_HOSTS_NOT_IMPLEMENTED;
            // Any code without a case, such as "40001" or "99909", lands here and becomes
            // UNDEFINED rather than an exception, so callers cannot tell an unknown code apart
            // from "99999" itself.
            default:
                return UNDEFINED;
        }
    }
}
