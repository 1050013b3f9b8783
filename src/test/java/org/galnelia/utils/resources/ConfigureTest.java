/*
 * Checks that Configure keeps the first value put for a key and converts values to the type of the
 * given default. Values that are empty, unconvertible or missing fall back to the given default.
 */
package org.galnelia.utils.resources;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigureTest
{
    @Test
    public void putIsSetOnceAndGetConvertsToTheDefaultsType()
    {
        Configure.put("configure.test.port", "8080");
        Configure.put("configure.test.port", "9090");
        assertEquals("8080", Configure.get("configure.test.port"));
        // Passing 1 as the default asks for an Integer, so "8080" becomes 8080.
        assertEquals(Integer.valueOf(8080), Configure.get("configure.test.port", 1));

        // An empty value is stored as the fallback instead.
        Configure.put("configure.test.empty", "", "fallback");
        assertEquals("fallback", Configure.get("configure.test.empty"));

        Configure.put("configure.test.bad", "abc");
        // "abc" cannot be an Integer, so the default 5 is returned.
        assertEquals(Integer.valueOf(5), Configure.get("configure.test.bad", 5));
        assertEquals("none", Configure.get("configure.test.missing", "none"));
        // A long default makes "42" come back as a Long.
        assertEquals(Long.valueOf(42), Configure.getDefault("42", 0L));
    }
}
