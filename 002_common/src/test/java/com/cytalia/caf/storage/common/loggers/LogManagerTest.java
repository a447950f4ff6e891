/*
 * Tests the storage logger facade over Log4j 2. An in-memory appender is attached to the Log4j
 * logger of the same name at DEBUG, and then one message is logged at each level through
 * IStorageLogger. The captured events are checked for their level, formatted text, thread-context
 * value, the appName and loggerName context data, and any attached exception.
 */
package com.cytalia.caf.storage.common.loggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.Test;

public class LogManagerTest {

    @Test
    public void logsEachLevelWithStructuredDataAndThreadContext() {
        List<LogEvent> events = new ArrayList<>();
        // Stores immutable copies because Log4j may reuse mutable event objects after append
        // returns.
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                events.add(event.toImmutable());
            }
        };
        appender.start();
        Logger log4j = (Logger) org.apache.logging.log4j.LogManager.getLogger("storage.test");
        log4j.addAppender(appender);
        // At DEBUG the trace call is dropped, which leaves five events.
        log4j.setLevel(Level.DEBUG);

        LogManager.configure("storage-app");
        IStorageLogger logger = LogManager.getLogger("storage.test");
        // The facade returns the same logger instance for the same name.
        assertSame(logger, LogManager.getLogger("storage.test"));
        assertTrue(logger.isDebugEnabled());
        assertFalse(logger.isTraceEnabled());

        ThreadContext.put("reqId", "req-1");
        logger.trace("not logged");
        // With no arguments, the "{0}" is kept literally.
        logger.debug("plain {0}");
        // Indexed placeholders are filled from the arguments, and the text also includes the reqId
        // from the thread context ahead of the message.
        logger.info("Loaded {0} of {1}", 3, 5);
        logger.warn("warn");
        // The throwable comes first and reaches the event as its thrown exception.
        logger.error(new IllegalStateException("boom"), "failed {0}", "x");
        logger.fatal("fatal");
        ThreadContext.remove("reqId");

        // Debug, info, warn, error and fatal sit at indexes 0 to 4, so the error is at index 3.
        assertEquals(5, events.size());
        assertEquals(Level.DEBUG, events.get(0).getLevel());
        assertTrue(events.get(0).getMessage().getFormattedMessage().endsWith("plain {0}"));
        String info = events.get(1).getMessage().getFormattedMessage();
        assertTrue(info, info.contains("reqId=\"req-1\"") && info.endsWith("Loaded 3 of 5"));
        assertEquals("storage-app", events.get(1).getContextData().getValue("appName"));
        assertEquals("storage.test", events.get(1).getContextData().getValue("loggerName"));
        assertEquals("boom", events.get(3).getThrown().getMessage());
        assertEquals(Level.FATAL, events.get(4).getLevel());
        // the common properties are removed after each call
        assertFalse(ThreadContext.containsKey("appName"));
    }
}
