/*
 * Tests the SagHealthIndicator base class through DiskIndicator, a minimal subclass whose check
 * reports UP with its threshold property or throws when fail is set. The tests cover health(),
 * which turns a thrown SagHealthIndicatorException into DOWN with an error detail. They also cover
 * the round trip of name, enabled flag and properties through getAsIData and setFromIData, the
 * property setters, the two validators and the text of reportException.
 */
package com.zallador.is.health;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.Status;

class SagHealthIndicatorTest {

    static class DiskIndicator extends SagHealthIndicator {
        boolean fail;

        /**
         * Has no name of its own; it is used as the target of setFromIData, which supplies the
         * name.
         */
        DiskIndicator() {
        }

        DiskIndicator(String name) {
            super(name);
        }

        public void doHealthCheck(Health.Builder builder) throws SagHealthIndicatorException {
            if (fail) {
                throw new SagHealthIndicatorException("disk gone");
            }
            builder.up().withDetail("threshold", getProperty("threshold"));
        }

        /**
         * Applies the percent rule to every key.
         */
        public boolean validateProperty(String key, String value) throws SagHealthIndicatorException {
            return validatePercentPropertyValue(value);
        }
    }

    @Test
    void healthRunsTheSubclassCheck() {
        DiskIndicator indicator = new DiskIndicator("disk");
        indicator.setProperty("threshold", "80");
        Health health = indicator.health();
        assertEquals(Status.UP, health.getStatus());
        assertEquals("80", health.getDetails().get("threshold"));
        indicator.fail = true;
        health = indicator.health();
        assertEquals(Status.DOWN, health.getStatus());
        // The error detail only ends with the exception's message, so the check allows text before
        // it.
        assertTrue(health.getDetails().get("error").toString().endsWith("disk gone"));
    }

    @Test
    void settingsSaveAndLoad() {
        DiskIndicator indicator = new DiskIndicator("disk");
        indicator.setProperty("threshold", "80");
        indicator.setProperty("path", "/var");
        // classname holds the runtime subclass name, and hasProperties is the string "true" or
        // "false", not a Boolean.
        IData data = indicator.getAsIData();
        IDataCursor cursor = data.getCursor();
        assertTrue(cursor.first("classname"));
        assertEquals(DiskIndicator.class.getName(), cursor.getValue());
        assertTrue(cursor.first("hasProperties"));
        assertEquals("true", cursor.getValue());

        DiskIndicator loaded = new DiskIndicator();
        loaded.setFromIData(data);
        assertEquals("disk", loaded.getName());
        assertTrue(loaded.isEnabled());
        assertEquals("80", loaded.getProperty("threshold"));
        assertEquals("/var", loaded.getProperty("path"));

        // A document with no enabled entry loads as disabled and replaces the name.
        IData withoutEnabled = IDataFactory.create();
        withoutEnabled.getCursor().insertAfter("name", "other");
        loaded.setFromIData(withoutEnabled);
        assertFalse(loaded.isEnabled());
        assertEquals("other", loaded.getName());
        cursor = new DiskIndicator().getAsIData().getCursor();
        assertTrue(cursor.first("hasProperties"));
        assertEquals("false", cursor.getValue());
    }

    @Test
    void propertiesValidatorsAndExceptionReport() throws Exception {
        DiskIndicator indicator = new DiskIndicator("disk");
        indicator.setProperty("threshold", "80");
        // A later set replaces the earlier value, and a null value stores nothing.
        indicator.setProperty("threshold", "90");
        indicator.setProperty("ignored", null);
        assertEquals("90", indicator.getProperty("threshold"));
        assertFalse(indicator.getProperties().containsKey("ignored"));
        indicator.removeProperty("threshold");
        assertNull(indicator.getProperty("threshold"));

        // Both ends are rejected: 99 passes, while 100 and 0 fail, as does non-numeric text.
        assertTrue(indicator.validatePercentPropertyValue("99"));
        assertFalse(indicator.validatePercentPropertyValue("100"));
        assertFalse(indicator.validatePercentPropertyValue("0"));
        assertFalse(indicator.validatePercentPropertyValue("ab"));
        // 2147483647 is Integer.MAX_VALUE and passes. One more overflows and fails, and negatives
        // fail.
        assertTrue(indicator.validateIntegerPropertyValue("2147483647"));
        assertFalse(indicator.validateIntegerPropertyValue("2147483648"));
        assertFalse(indicator.validateIntegerPropertyValue("-1"));

        Map<String, Object> map = new HashMap<>();
        indicator.reportException(map, new RuntimeException("m", new IOException("io")));
        // The text is the outer class, then the cause's class, then the outer message "m". The
        // cause's own message "io" does not appear.
        assertEquals("java.lang.RuntimeException: java.io.IOException: m", map.get(SagHealthIndicator.EXCEPTION_KEY));
    }
}
