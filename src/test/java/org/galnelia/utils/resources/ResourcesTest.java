/*
 * Tests Resources: properties loaded by name from the class path and from a file, then read as
 * text with arguments or converted to the type of a default. The second test loads locale bundles
 * and reads messages from the default locale. Properties from different sources are looked up
 * together by key, as the reads of greeting and extra show.
 */
package org.galnelia.utils.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourcesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void propertiesAreReadFilledAndConverted() throws Exception
    {
        Resources.addResources("resources-test");
        File file = folder.newFile("extra.properties");
        Files.write(file.toPath(), "extra=from file".getBytes("UTF-8"));
        Resources.addResources(file);

        // The argument fills the message's {0} placeholder.
        assertEquals("Hello Li", Resources.getString("greeting", "Li"));
        assertEquals("from file", Resources.getString("extra"));
        // An Integer default turns "12" into Integer 12.
        assertEquals(Integer.valueOf(12), Resources.getDefault("count", 0));
        // A missing key gives empty text, not null.
        assertEquals("", Resources.getString("missing.key"));
        assertEquals(Long.valueOf(3), Resources.getDefault("missing.key", 3L));
        // With a missing key, the default itself is used as the pattern and formatted with the
        // arguments.
        assertEquals("Hi Li", Resources.getDefault("missing.key", "Hi {0}", "Li"));
        assertTrue(Resources.keys("resources-test").contains("greeting"));
        // keys lists the keys of one named bundle, and an unknown name gives null.
        assertNull(Resources.keys("unknown"));
    }

    @Test
    public void i18nMessagesComeFromTheDefaultLocale()
    {
        // The first argument lists the locales to load, the second picks the default one, and the
        // third is the bundle base name.
        Resources.loadI18n("zh_CN,en_US", "en_US", "i18n");
        assertEquals("Welcome Li", Resources.getI18nString("welcome", "Li"));
        assertEquals("fallback", Resources.getDefaultI18n("missing", "fallback"));
    }
}
