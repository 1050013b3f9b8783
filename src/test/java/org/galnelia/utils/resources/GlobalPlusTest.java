/*
 * Checks that GlobalPlus finds the loopback address among the local addresses and matches it to
 * the test environment in the global-test settings.
 */
package org.galnelia.utils.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GlobalPlusTest
{
    @Test
    public void initMatchesTheLocalAddressAgainstTestIP()
    {
        assertTrue(GlobalPlus.findAllAddress().contains("127.0.0.1"));
        assertTrue(GlobalPlus.init("global-test"));
        assertEquals(GlobalPlus.Env.test, GlobalPlus.getEnv());
        assertFalse(GlobalPlus.isMock());
        // A second init returns false, because initialisation happens only once per JVM.
        assertFalse(GlobalPlus.init("global-test"));
    }
}
