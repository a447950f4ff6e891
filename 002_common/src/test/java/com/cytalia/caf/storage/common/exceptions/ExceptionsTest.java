/*
 * Tests the message-code machinery. It checks that MessageCodeManager resolves texts from resource
 * bundles, that CoreException formats its message from a code and its arguments, that the
 * APIException subclasses carry their fixed or caller-given HTTP status, and that a
 * PostgresErrorCode is found from its SQLSTATE value.
 */
package com.cytalia.caf.storage.common.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.cytalia.caf.storage.common.util.MessageCodeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListResourceBundle;

import javax.ws.rs.core.Response;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void messageTextComesFromTheBundle() {
        assertEquals("Invalid crypto key.", MessageCodeManager.getString(CoreMessageCode.CryptoInvalidKey));
        assertEquals("Validation failed.", MessageCodeManager.getString(ValidationMessageCode.ValidationError));
        // every code has a text, so an exception can be made of any of them
        List<MessageCode> codes = new ArrayList<>(Arrays.asList(CoreMessageCode.values()));
        codes.addAll(Arrays.asList(ValidationMessageCode.values()));
        for (MessageCode code : codes) {
            assertFalse(code.getName(), MessageCodeManager.getString(code).isEmpty());
        }
    }

    /**
     * Two bundles that share the key "Greeting" but hold different values.
     */
    public static class FirstBundle extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            return new Object[][] {{"Greeting", "first"}};
        }
    }

    public static class SecondBundle extends ListResourceBundle {
        @Override
        protected Object[][] getContents() {
            return new Object[][] {{"Greeting", "second"}};
        }
    }

    /**
     * The bundle name is the nested class's binary name, which ResourceBundle.getBundle can load
     * as a ListResourceBundle class.
     */
    private static MessageCode greeting(final Class<?> bundle) {
        return new MessageCode() {
            @Override
            public String getName() {
                return "Greeting";
            }

            @Override
            public String getResBundleName() {
                return bundle.getName();
            }
        };
    }

    @Test
    public void eachAppBundleIsReadUnderItsOwnName() {
        // Different results for the same key show that the manager keeps each bundle apart by its
        // name.
        assertEquals("first", MessageCodeManager.getString(greeting(FirstBundle.class)));
        assertEquals("second", MessageCodeManager.getString(greeting(SecondBundle.class)));
    }

    @Test
    public void exceptionsCarryCodeArgumentsAndStatus() {
        CoreException core = new CoreException(CoreMessageCode.BlockRangesOverlap, "1", "5", "3", "9");
        // Arguments fill the placeholders in order.
        assertEquals("The block range 1-5 overlaps the block range 3-9.", core.getMessage());
        assertEquals(CoreMessageCode.BlockRangesOverlap, core.getMessageCode());

        Exception cause = new IllegalStateException();
        // ValidationException keeps the status and the cause it is given.
        ValidationException validation = new ValidationException(ValidationMessageCode.ValidationError,
                new String[]{"x"}, cause, Response.Status.CONFLICT);
        assertEquals(Response.Status.CONFLICT, validation.getHttpStatus());
        assertSame(cause, validation.getCause());

        ServiceUnavailableException unavailable = new ServiceUnavailableException(CoreMessageCode.ServiceUnavailable);
        // ServiceUnavailableException fixes its status at 503.
        assertEquals(503, unavailable.getHttpStatus().getStatusCode());
        assertEquals("The service is unavailable.", unavailable.getMessage());
        // The no-argument constructor supplies its own message code.
        assertEquals(CoreMessageCode.StaleObjectState, new StaleObjectStateException().getMessageCode());
        assertEquals(Response.Status.BAD_REQUEST, new BadRequestException(CoreMessageCode.InvalidUIdFormat).getHttpStatus());
    }

    @Test
    public void postgresCodesMapToTheirConstants() {
        assertEquals(PostgresErrorCode.UNIQUE_VIOLATION, PostgresErrorCode.fromValue("23505"));
        // An unrecognised value gives UNDEFINED rather than an exception.
        assertEquals(PostgresErrorCode.UNDEFINED, PostgresErrorCode.fromValue("23p01"));
        for (PostgresErrorCode code : PostgresErrorCode.values()) {
            assertEquals(code, PostgresErrorCode.fromValue(code.getValue()));
        }
    }
}
