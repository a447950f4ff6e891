package com.cytalia.caf.storage.common.loggers;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.lang.management.ManagementFactory;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.message.StructuredDataMessage;

/**
 * Static registry holding one IStorageLogger per logger name. It also holds the application name
 * and process id that are written into the ThreadContext of every log entry.
 */
public final class LogManager {

    /**
     * Prevents instantiation.
     */
    private LogManager() {
    }

    /**
     * "-" fills both fields until configure succeeds.
     */
    private static String processId = "-";
    private static String applicationName = "-";
    private static ConcurrentHashMap<String, IStorageLogger> _storageLoggerMap = new ConcurrentHashMap<>();
    private static String structuredDataId = "hpSDID@11";

    /**
     * Gets an instance of IStorageLogger using the name of the given class.
     *
     * @param sourceClazz class of the logger name.
     * @return an instance of an IStorageLogger
     */
    public static IStorageLogger getLogger(Class<?> sourceClazz) {
        return getLogger(sourceClazz.getName());
    }

    /**
     * Gets an instance of IStorageLogger.
     *
     * @param loggerName name of the logger
     * @return an instance of an IStorageLogger
     */
    public static IStorageLogger getLogger(final String loggerName) {
        // check for invalid input
        Preconditions.checkArgument(!Strings.isNullOrEmpty(loggerName), "loggerName cannot be null or empty");

        // Fast path that reads the concurrent map without locking. Only a miss enters the
        // synchronized createLogger.
        final IStorageLogger logger = _storageLoggerMap.get(loggerName);
        return (logger != null ? logger : createLogger(loggerName));
    }

    /**
     * The class lock plus the recheck below guarantee that a single StorageLogger is stored per
     * name, even when several threads miss at once.
     */
    private static synchronized IStorageLogger createLogger(String loggerName) {

        // another thread may have created it before the lock was taken
        if (_storageLoggerMap.containsKey(loggerName)) {
            return _storageLoggerMap.get(loggerName);
        }

        Logger internalLogger = org.apache.logging.log4j.LogManager.getLogger(loggerName);
        IStorageLogger storageLogger = new StorageLogger(internalLogger);

        // add the new instance to the map
        _storageLoggerMap.put(loggerName, storageLogger);

        return storageLogger;
    }

    /**
     * Returns an empty structured data object.
     *
     * @return A StructuredDataMessage with no structured elements
     */
    static StructuredDataMessage getStructuredDataTemplate() {
        return new StructuredDataMessage(structuredDataId, "", "");
    }

    /**
     * Puts the common logging properties into the ThreadContext.
     */
    static void setCommonProperties() {
        // These keys must match the ones removed in unsetCommonProperties, or they linger in the
        // thread's context.
        ThreadContext.put("version", "1");
        ThreadContext.put("messageId", "-");
        ThreadContext.put("appName", applicationName);
        ThreadContext.put("procId", processId);
    }

    static void unsetCommonProperties() {
        ThreadContext.remove("version");
        ThreadContext.remove("messageId");
        ThreadContext.remove("appName");
        ThreadContext.remove("procId");
    }

    public static void configure(final String appName) {
        String jvmName = ManagementFactory.getRuntimeMXBean().getName();
        String[] ids = jvmName.split("@");
        // Uses the text before the first '@' of the runtime name. If that text is not a number,
        // Long.valueOf throws NumberFormatException before either field is assigned, so both keep
        // their previous values.
        String procId = Long.valueOf(ids[0]).toString();
        applicationName = appName;
        processId = procId.isEmpty() ? "-" : procId;
        // A null or empty appName is stored as "-".
        applicationName = appName == null || appName.isEmpty() ? "-" : appName;
    }
}
