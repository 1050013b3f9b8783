/*
 * Loads the global-env settings and checks that their env entry sets getEnv to uat and turns mock
 * mode on, ahead of any IP lists.
 */
package org.galnelia.utils.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * GlobalPlus只初始化一次，env设置的规则在单独的JVM中检查
 */
public class GlobalPlusEnvTest
{
    @Test
    public void envSettingWinsOverTheIPLists()
    {
        GlobalPlus.init("global-env");
        assertEquals(GlobalPlus.Env.uat, GlobalPlus.getEnv());
        assertTrue(GlobalPlus.isMock());
    }
}
