/*
 * Builds the message once, at construction, by looking up the text for the message code through
 * MessageCodeManager and filling its {n} placeholders from the arguments with MessageFormat. The
 * code and the raw arguments stay readable afterwards. The three shorter constructors delegate to
 * the four-argument one, passing an empty argument array and no cause where one is not given.
 */
package com.cytalia.caf.storage.common.exceptions;

import com.cytalia.caf.storage.common.util.MessageCodeManager;

import java.text.MessageFormat;

/**
 * The base of the storage exceptions: its message is the text of its message code, formatted with its arguments.
 */
public class CoreException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final MessageCode messageCode;
    private final String[] args;

    public CoreException(MessageCode messageCode) {
        this(messageCode, new String[0], null);
    }

    public CoreException(MessageCode messageCode, Throwable innerException) {
        this(messageCode, new String[0], innerException);
    }

    public CoreException(MessageCode messageCode, String... args) {
        this(messageCode, args, null);
    }

    public CoreException(MessageCode messageCode, String[] args, Throwable innerException) {
        // The cast spreads args as MessageFormat varargs. For example, the text "The block range
        // {0}-{1} overlaps the block range {2}-{3}." with the arguments 1, 5, 3 and 9 gives "The
        // block range 1-5 overlaps the block range 3-9.".
        super(MessageFormat.format(MessageCodeManager.getString(messageCode), (Object[]) args), innerException);
        this.messageCode = messageCode;
        this.args = args;
    }

    public MessageCode getMessageCode() {
        return messageCode;
    }

    /**
     * Returns the stored array itself, the same one the constructor received.
     */
    public String[] getArgs() {
        return args;
    }
}
