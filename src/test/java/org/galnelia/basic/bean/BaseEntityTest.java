/*
 * Checks that BaseEntity's toString renders a subclass's getter values as a JSON object keyed by
 * property name.
 */
package org.galnelia.basic.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseEntityTest
{
    public static class Person extends BaseEntity
    {
        private static final long serialVersionUID = 1L;

        public int getAge()
        {
            return 30;
        }

        public String getName()
        {
            return "Li Lei";
        }
    }

    @Test
    public void toStringRendersTheGettersAsJson()
    {
        // The expected text puts age before name and writes the int unquoted.
        assertEquals("{\"age\":30,\"name\":\"Li Lei\"}", new Person().toString());
    }
}
