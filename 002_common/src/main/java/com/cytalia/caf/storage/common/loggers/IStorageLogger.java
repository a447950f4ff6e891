package com.cytalia.caf.storage.common.loggers;

/**
 * Instrumented logger
 */
public interface IStorageLogger {

    /**
     * Log a message object with the TRACE Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void trace(String msg, Object... params);

    /**
     * Log a message object with the TRACE Level.
     *
     * @param t exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void trace(Throwable t, String msg, Object... params);

    /**
     * Log a message object with the DEBUG Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void debug(String msg, Object... params);

    /**
     * Log a message object with the DEBUG Level.
     *
     * @param t exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void debug(Throwable t, String msg, Object... params);

    /**
     * Log a message object with the INFO Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void info(String msg, Object... params);

    /**
     * Log a message object with the INFO Level.
     *
     * @param t exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void info(Throwable t, String msg, Object... params);

    /**
     * Log a message object with the WARN Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void warn(String msg, Object... params);

    /**
     * Log a message object with the WARN Level.
     *
     * @param t exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void warn(Throwable t, String msg, Object... params);

    /**
     * Log a message object with the ERROR Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void error(String msg, Object... params);

    /**
     * Log a message object with the ERROR Level.
     *
     * @param t exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void error(Throwable t, String msg, Object... params);

    /**
     * Log a message object with the FATAL Level.
     *
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void fatal(String msg, Object... params);

    /**
     * Log a message object with the FATAL Level.
     *
     * @param t exception
     * @param msg log message (optionally can contain format placeholders)
     * @param params format placeholder params
     */
    void fatal(Throwable t, String msg, Object... params);

    /**
     * Checks whether this Logger is enabled for the FATAL Level.
     *
     * @return boolean - {@code true} if this Logger is enabled for level FATAL, {@code false} otherwise.
     */
    boolean isFatalEnabled();

    /**
     * Checks whether this Logger is enabled for the ERROR Level.
     *
     * @return boolean - {@code true} if this Logger is enabled for level ERROR, {@code false} otherwise.
     */
    boolean isErrorEnabled();

    /**
     * Checks whether this Logger is enabled for the WARN Level.
     *
     * @return boolean - {@code true} if this Logger is enabled for level WARN, {@code false} otherwise.
     */
    boolean isWarnEnabled();

    /**
     * Checks whether this Logger is enabled for the DEBUG Level.
     *
     * @return boolean - {@code true} if this Logger is enabled for level DEBUG, {@code false} otherwise.
     */
    boolean isDebugEnabled();

    /**
     * Checks whether this Logger is enabled for the INFO Level.
     *
     * @return boolean - {@code true} if this Logger is enabled for level INFO, {@code false} otherwise.
     */
    boolean isInfoEnabled();

    /**
     * Checks whether this Logger is enabled for the TRACE Level.
     *
     * @return boolean - {@code true} if this Logger is enabled for level TRACE, {@code false} otherwise.
     */
    boolean isTraceEnabled();
}
