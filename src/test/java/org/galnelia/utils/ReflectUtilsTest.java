/*
 * Tests ReflectUtils filling beans through their setters, from a map and from another object's
 * getters. Bean exposes public fields so the results can be read back directly, and its setters
 * cover primitives, wrappers, a String and a Date. Together they check that each value is
 * converted to the setter's parameter type, and that a value which cannot be converted affects
 * only its own property.
 */
package org.galnelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ReflectUtilsTest
{
    /**
     * Setters of primitive and wrapper types check that the converter under both classes is used.
     */
    public static class Bean
    {
        public int i;
        public long l;
        public double d;
        public boolean b;
        public Integer wi;
        public Long wl;
        public Double wd;
        public Boolean wb;
        public String s;
        public Date date;

        public void setI(int i) { this.i = i; }
        public void setL(long l) { this.l = l; }
        public void setD(double d) { this.d = d; }
        public void setB(boolean b) { this.b = b; }
        public void setWi(Integer wi) { this.wi = wi; }
        public void setWl(Long wl) { this.wl = wl; }
        public void setWd(Double wd) { this.wd = wd; }
        public void setWb(Boolean wb) { this.wb = wb; }
        public void setS(String s) { this.s = s; }
        public void setDate(Date date) { this.date = date; }
    }

    public static class Source
    {
        /**
         * Returns text, so copying into setI(int) needs a conversion.
         */
        public String getI() { return "8"; }
        public String getS() { return "copied"; }
    }

    @Test
    public void toJavaBeanConvertsTextToEachSetterType()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        // Every value is text, so each setter needs a conversion to its own type.
        map.put("i", "1");
        map.put("l", "2");
        map.put("d", "3.5");
        map.put("b", "true");
        map.put("wi", "4");
        map.put("wl", "5");
        map.put("wd", "6.5");
        map.put("wb", "true");
        map.put("s", "text");
        Date date = new Date(0);
        map.put("date", date);
        Bean bean = ReflectUtils.toJavaBean(map, Bean.class);
        assertEquals(1, bean.i);
        assertEquals(2L, bean.l);
        assertEquals(3.5, bean.d, 0);
        assertTrue(bean.b);
        assertEquals(Integer.valueOf(4), bean.wi);
        assertEquals(Long.valueOf(5), bean.wl);
        assertEquals(Double.valueOf(6.5), bean.wd);
        assertEquals(Boolean.TRUE, bean.wb);
        assertEquals("text", bean.s);
        // 没有转换器的类型原样传入
        assertSame(date, bean.date);
    }

    @Test
    public void toJavaBeanLeavesAPropertyThatCannotBeConverted()
    {
        Bean bean = new Bean();
        bean.i = 7;
        Map<String, Object> map = new HashMap<String, Object>();
        // "abc" cannot become an int, while "set" needs no conversion.
        map.put("i", "abc");
        map.put("s", "set");
        // The instance passed in is filled and returned, not copied.
        assertSame(bean, ReflectUtils.toJavaBean(map, bean));
        // The failed conversion leaves the old value 7, and the other property is still set.
        assertEquals(7, bean.i);
        assertEquals("set", bean.s);
    }

    @Test
    public void copyJavaBeanFillsSettersFromGetters()
    {
        Bean bean = ReflectUtils.copyJavaBean(new Source(), Bean.class);
        // "8" from the getter becomes int 8. Bean setters that have no matching getter keep their
        // defaults.
        assertEquals(8, bean.i);
        assertEquals("copied", bean.s);
    }
}
