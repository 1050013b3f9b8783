/*
 * Converts values to a requested class by looking up a converter in a shared map. Each converter
 * parses the value's text with a valueOf parser. The static block fills the map once at class
 * load, putting one converter under both the wrapper and the primitive class. Classes that have no
 * entry get a new DefaultConverter on each call. Converters in the map are shared singletons, so a
 * setDefvalue on one of them affects every later lookup of that class and of its primitive twin.
 */
package org.galnelia.utils;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.galnelia.utils.converter.Converter;
import org.galnelia.utils.converter.impl.AbstractConverter;
import org.galnelia.utils.converter.impl.DefaultConverter;

/**
 * 类型转换工具<br>
 * 字符串、数字和布尔类型(含基本类型)按值的文本转换，无法转换时抛出异常；其他类型原样返回
 *
 */
public final class ConverterUtils
{
    /**
     * Must be declared before the static block, because static initialisers run in text order and
     * register writes into this map.
     */
    private static final Map<Class<?>, Converter<?>> CONVERTERS = new HashMap<Class<?>, Converter<?>>();
    
    static
    {
        register(String.class, String.class, String::valueOf);
        register(Integer.class, int.class, Integer::valueOf);
        register(Long.class, long.class, Long::valueOf);
        register(Short.class, short.class, Short::valueOf);
        register(Byte.class, byte.class, Byte::valueOf);
        register(Float.class, float.class, Float::valueOf);
        register(Double.class, double.class, Double::valueOf);
        register(Boolean.class, boolean.class, Boolean::valueOf);
    }
    
    /**
     * 获取指定类型的转换器，没有对应转换器时为不做转换的DefaultConverter<br>
     * 
     * @param clazz
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> Converter<T> getConverter(Class<T> clazz)
    {
        // For example, convert("12", int.class) finds the Integer converter, giving Integer 12,
        // while convert(3.0, int.class) parses "3.0" and throws NumberFormatException.
        Converter<T> converter = (Converter<T>) CONVERTERS.get(clazz);
        if (converter == null)
        {
            DefaultConverter defaultConverter = new DefaultConverter();
            defaultConverter.setEntityClass((Class<Object>) clazz);
            converter = (Converter<T>) defaultConverter;
        }
        return converter;
    }
    
    /**
     * 将对象转换为指定类型<br>
     * 
     * @param value
     * @param clazz
     * @return
     */
    public static <T> T convert(Object value, Class<T> clazz)
    {
        return getConverter(clazz).convert(value);
    }
    
    /**
     * The converter's entity class is always the wrapper, so getArray builds Integer[] even when
     * it was looked up as int.class. A null value skips the parser and yields the converter's
     * defvalue, which is null unless it has been set.
     */
    private static <T> void register(Class<T> clazz, Class<?> primitive, final Function<String, T> parser)
    {
        Converter<T> converter = new AbstractConverter<T>()
        {
            @Override
            protected T converObject(Object value)
            {
                // Every input is turned to text first. Boolean.valueOf never throws, so text such
                // as "abc" becomes false instead of failing.
                return parser.apply(value.toString());
            }
            
            @SuppressWarnings("unchecked")
            @Override
            protected T[] getArray(int length)
            {
                return (T[]) Array.newInstance(entityClass, length);
            }
        };
        converter.setEntityClass(clazz);
        CONVERTERS.put(clazz, converter);
        CONVERTERS.put(primitive, converter);
    }
    
    private ConverterUtils()
    {
        
    }
}
