package com.cytalia.caf.storage.common.loggers;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.message.MessageFormatMessage;
import org.apache.logging.log4j.message.ParameterizedMessage;
import org.apache.logging.log4j.message.StructuredDataMessage;

/**
 * Wraps a log4j Logger. Each enabled call puts request and process fields into ThreadContext and
 * prefixes the message with structured data. It then removes those fields again before returning.
 */
public class StorageLogger implements IStorageLogger {

    private final Logger logger;

    /**
     * Creates a new instance of a StorageLogger
     *
     * @param internalLogger instance of the internal logger
     */
    StorageLogger(final Logger internalLogger) {
        logger = internalLogger;
    }

    /**
     * If ThreadContext has no deviceId or reqId key, that field becomes "-" in the structured
     * data.
     */
    private StructuredDataMessage setLoggerProperties() {
        // read request context from ThreadContext, defaulting to "-"
        String deviceId;
        if (ThreadContext.containsKey("deviceId")) {
            deviceId = ThreadContext.get("deviceId");
        } else {
            deviceId = "-";
        }

        String reqId;
        if (ThreadContext.containsKey("reqId")) {
            reqId = ThreadContext.get("reqId");
        } else {
            reqId = "-";
        }

        // These puts overwrite any version, messageId, appName, procId or loggerName a caller
        // already had in ThreadContext. The finally in log then removes them, so such caller
        // values do not survive a log call.
        LogManager.setCommonProperties();
        ThreadContext.put("loggerName", logger.getName());

        StructuredDataMessage structuredData = LogManager.getStructuredDataTemplate();
        structuredData.put("deviceId", deviceId);
        structuredData.put("reqId", reqId);
        // threadId is the numeric Thread id, e.g. "17", not the thread name.
        structuredData.put("threadId", String.valueOf(Thread.currentThread().getId()));

        return structuredData;
    }

    /**
     * Removes only the keys this class set; deviceId and reqId stay in ThreadContext.
     */
    private void unsetLoggerProperties() {
        ThreadContext.remove("loggerName");
        LogManager.unsetCommonProperties();
    }

    /**
     * Log a message object with the TRACE Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void trace(final String msg, final Object... params) {
        log(Level.TRACE, msg, params);
    }

    /**
     * Log a message object with the DEBUG Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void debug(final String msg, final Object... params) {
        log(Level.DEBUG, msg, params);
    }

    /**
     * Log a message object with the INFO Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void info(final String msg, final Object... params) {
        log(Level.INFO, msg, params);
    }

    /**
     * Log a message object with the WARN Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void warn(final String msg, final Object... params) {
        log(Level.WARN, msg, params);
    }

    /**
     * Log a message object with the ERROR Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void error(final String msg, final Object... params) {
        log(Level.ERROR, msg, params);
    }

    /**
     * Log a message object with the FATAL Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void fatal(final String msg, final Object... params) {
        log(Level.FATAL, msg, params);
    }

    /**
     * Log a message object with the TRACE Level with error.
     *
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void trace(final Throwable t, final String msg, final Object... params) {
        log(Level.TRACE, t, msg, params);
    }

    /**
     * Log a message object with the DEBUG Level with error.
     *
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void debug(final Throwable t, final String msg, final Object... params) {
        log(Level.DEBUG, t, msg, params);
    }

    /**
     * Log a message object with the INFO Level with error.
     *
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void info(final Throwable t, final String msg, final Object... params) {
        log(Level.INFO, t, msg, params);
    }

    /**
     * Log a message object with the WARN Level with error.
     *
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void warn(final Throwable t, final String msg, final Object... params) {
        log(Level.WARN, t, msg, params);
    }

    /**
     * Log a message object with the ERROR Level with error.
     *
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void error(final Throwable t, final String msg, final Object... params) {
        log(Level.ERROR, t, msg, params);
    }

    /**
     * Log a message object with the FATAL Level with error.
     *
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    @Override
    public void fatal(final Throwable t, final String msg, final Object... params) {
        log(Level.FATAL, t, msg, params);
    }

    /**
     * Log a message object
     *
     * @param lvl log level
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    protected void log(final Level lvl, final String msg, final Object... params) {
        // A null throwable means the entry carries no stack trace.
        log(lvl, null, msg, params);
    }

    /**
     * Log a message object
     *
     * @param lvl log level
     * @param t throwable exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    protected void log(final Level lvl, final Throwable t, final String msg, final Object... params) {
        // exit early if not enabled...
        if (!logger.isEnabled(lvl)) {
            // Returning here means a disabled level never touches ThreadContext and never formats
            // the message.
            return;
        }

        // setLoggerProperties runs inside the try so that the finally clears ThreadContext even if
        // building or writing the message throws.
        try {
            final StructuredDataMessage structuredData = setLoggerProperties();
            logger.log(lvl, createMessage(structuredData, msg, params), t);

        } catch (Exception e) {
            // An Exception from logging is printed to stderr and swallowed, so it never reaches
            // the caller.
            System.err.print("Logging Error: ");
            e.printStackTrace();
        } finally {
            unsetLoggerProperties();
        }
    }

    /**
     * Creates structured data log format
     *
     * @param structuredData the metadata
     * @param msg the message
     * @param params the message parameters
     * @return parameterizedmessage with a structured data format
     */
    private static ParameterizedMessage createMessage(final StructuredDataMessage structuredData, String msg, Object... params) {
        // With no params, msg is used verbatim. With params, msg is a java.text.MessageFormat
        // pattern, so placeholders are {0} and {1}, not {}. For example, "Loaded {0} of {1}" with
        // 3 and 5 gives "Loaded 3 of 5". Numbers are grouped by locale, so 1234 becomes "1,234" in
        // an English locale. A single quote starts quoted text, so a literal apostrophe must be
        // written as ''.
        if(params == null || params.length <= 0){
            // msg is passed as an argument of "{}{}", not as the pattern, so any braces in it are
            // not substituted again. The structured data and the message are joined with no
            // separator.
            return new ParameterizedMessage("{}{}", structuredData.getFormattedMessage(), msg);
        }
        else {
            return new ParameterizedMessage("{}{}", structuredData.getFormattedMessage(),
                    new MessageFormatMessage(msg, params).getFormattedMessage());
        }
    }

    /**
     * Indicates whether this Logger is enabled at specific level.
     *
     * @return boolean - {@code true} if this Logger is enabled at Level FATAL, {@code false} otherwise.
     */
    @Override
    public boolean isFatalEnabled() {
        return logger.isFatalEnabled();
    }

    /**
     * Indicates whether this Logger is enabled at specific level.
     *
     * @return boolean - {@code true} if this Logger is enabled at Level ERROR, {@code false} otherwise.
     */
    @Override
    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    /**
     * Indicates whether this Logger is enabled at specific level.
     *
     * @return boolean - {@code true} if this Logger is enabled at Level WARN, {@code false} otherwise.
     */
    @Override
    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    /**
     * Indicates whether this Logger is enabled at specific level.
     *
     * @return boolean - {@code true} if this Logger is enabled at Level DEBUG, {@code false} otherwise.
     */
    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    /**
     * Indicates whether this Logger is enabled at specific level.
     *
     * @return boolean - {@code true} if this Logger is enabled at Level INFO, {@code false} otherwise.
     */
    @Override
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    /**
     * Indicates whether this Logger is enabled at specific level.
     *
     * @return boolean - {@code true} if this Logger is enabled at Level TRACE, {@code false} otherwise.
     */
    @Override
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }
}
