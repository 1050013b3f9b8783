/*
 * Fills JavaBeans through their public single-argument setters. Values come either from a map
 * keyed by property name or from same-named getters on another object. The public overloads handle
 * null inputs and pick the target class, then delegate to the three-argument forms, which create
 * the bean when none is given. Both pass each value to setValue, which skips nulls and converts
 * through ConverterUtils when the setter's parameter is a plain class. Setter failures are
 * swallowed, so a bean is returned even when some properties were not set.
 */
package org.galnelia.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 反射的工具类<br>
 *
 */
public final class ReflectUtils
{
    
    /**
     * map映射到指定对象<br>
     * 
     * @param <T>
     * @param map
     * @param object
     * @return
     */
    public static <T> T toJavaBean(Map<String, Object> map, T object)
    {
        if (map == null)
        {
            return object;
        }
        if (object == null)
        {
            return null;
        }
        // The runtime class, not T, selects the setters, so a subclass instance gets its own
        // setters filled too.
        return toJavaBean(map, object, (Class<T>) object.getClass());
    }
    
    /**
     * map映射到指定类的新对象<br>
     * 
     * @param <T>
     * @param map
     * @param clazz
     * @return
     */
    public static <T> T toJavaBean(Map<String, Object> map, Class<T> clazz)
    {
        if (clazz == null)
        {
            return null;
        }
        // A null map yields a new empty instance. If that instance cannot be created, the
        // three-argument call below also fails to instantiate and returns null.
        if (map == null)
        {
            try
            {
                return clazz.newInstance();
            }
            catch (Exception e)
            {
            }
        }
        return toJavaBean(map, null, clazz);
    }
    
    /**
     * map映射到指定对象<br>
     * 
     * @param <T>
     * @param map
     * @param object
     * @param clazz
     * @return
     */
    public static <T> T toJavaBean(Map<?, ?> map, T object, Class<T> clazz)
    {
        T bean = object;
        try
        {
            if (bean == null)
            {
                bean = clazz.newInstance();
            }
            // getMethods lists public methods including inherited ones, so setters from
            // superclasses are filled as well.
            Method[] methods = clazz.getMethods();
            for (Method method : methods)
            {
                String methodName = method.getName();
                Type[] types = method.getGenericParameterTypes();
                if (methodName.startsWith("set") && (methodName.length() > 3) && ((types != null) && (types.length == 1)))
                {
                    try
                    {
                        // The key is the setter name without set, with its first letter lowered:
                        // setUserName looks up userName. Keys must match exactly; a missing key
                        // gives null, which leaves the property unchanged.
                        String fieldName = methodName.toLowerCase().charAt(3) + methodName.substring(4);
                        Object value = map.get(fieldName);
                        setValue(value, bean, types[0], method);
                    }
                    catch (Exception e)
                    {
                    } // 无法设置的字段直接忽略
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return bean;
    }
    
    /**
     * 将源对象中相同字段名称的字段拷贝到指定对象<br>
     * 
     * @param <T>
     * @param sourceObj
     * @param object
     * @return
     */
    public static <T> T copyJavaBean(Object sourceObj, T object)
    {
        if (sourceObj == null)
        {
            return object;
        }
        if (object == null)
        {
            return null;
        }
        return copyJavaBean(sourceObj, object, (Class<T>) object.getClass());
    }
    
    /**
     * 将源对象中相同字段名称的字段拷贝到指定类的新对象<br>
     * 
     * @param <T>
     * @param sourceObj
     * @param clazz
     * @return
     */
    public static <T> T copyJavaBean(Object sourceObj, Class<T> clazz)
    {
        if (clazz == null)
        {
            return null;
        }
        // Same null handling as the map overload: a missing source yields a new empty instance.
        if (sourceObj == null)
        {
            try
            {
                return clazz.newInstance();
            }
            catch (Exception e)
            {
                
            }
        }
        return copyJavaBean(sourceObj, null, clazz);
    }
    
    /**
     * 将源对象中相同字段名称的字段拷贝到指定对象<br>
     * 
     * @param sourceObj
     *            源对象
     * @param object
     *            目标对象
     * @param clazz
     *            目标类
     * @return
     */
    public static <T> T copyJavaBean(Object sourceObj, T object, Class<T> clazz)
    {
        T bean = object;
        try
        {
            if (bean == null)
            {
                bean = clazz.newInstance();
            }
            Method[] methods = clazz.getMethods();
            Class<?> sourceClazz = sourceObj.getClass();
            for (Method method : methods)
            {
                String methodName = method.getName();
                Type[] types = method.getGenericParameterTypes();
                if (methodName.startsWith("set") && (methodName.length() > 3) && ((types != null) && (types.length == 1)))
                {
                    try
                    {
                        // Only get-prefixed getters are matched: setActive looks up getActive, so
                        // an isActive getter is not used.
                        String getMethodName = "get" + methodName.substring(3);
                        // getMethod throws when the source has no such public no-argument getter.
                        // The catch below prints the exception and moves on to the next setter.
                        Method sourceMethod = sourceClazz.getMethod(getMethodName);
                        if (sourceMethod != null)
                        {
                            Object value = sourceMethod.invoke(sourceObj);
                            setValue(value, bean, types[0], method);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return bean;
    }
    
    private static <T> void setValue(Object value, T bean, Type type, Method method)
        throws Exception
    {
        // Null values never reach the setter, so a null source property does not clear the
        // target's value.
        if (value != null)
        {
            // Plain class parameters go through ConverterUtils.convert, while parameterized types
            // such as List<String> receive the value as it is.
            if (type instanceof Class<?>)
            {
                method.invoke(bean, ConverterUtils.convert(value, (Class<?>) type));
            }
            else
            {
                method.invoke(bean, value);
            }
        }
    }
        
    private ReflectUtils()
    {
        
    }
}
