/*
 * Base for converters: convert handles null by returning a default and passes anything else to the
 * subclass's converObject. convertArray reuses convert for each element and relies on getArray to
 * create a typed result array. The entityClass and defvalue fields are set through their setters
 * after construction.
 */
package org.galnelia.utils.converter.impl;

import java.lang.reflect.Array;

import org.galnelia.utils.converter.Converter;

/**
 * 类型转换的基类，子类只需实现单个对象的转换和数组的创建<br>
 *
 * @param <T>
 */
public abstract class AbstractConverter<T> implements Converter<T>
{
    protected Class<T> entityClass;

    /**
     * Returned for null input by the one-argument convert. It stays null until setDefvalue is
     * called.
     */
    protected T defvalue;

    @Override
    public T convert(Object value)
    {
        return convert(value, defvalue);
    }

    @Override
    public T convert(Object value, T defvalue)
    {
        // Null never reaches converObject, so subclasses can assume a non-null argument.
        if (value == null)
        {
            return defvalue;
        }
        return converObject(value);
    }

    @Override
    public T[] convertArray(Object value)
    {
        // 数组逐个转换，单个值放入长度为1的数组
        if (value.getClass().isArray())
        {
            int length = Array.getLength(value);
            T[] result = getArray(length);
            for (int index = 0; index < length; index++)
            {
                // Each element goes through the null-aware convert, so null elements become
                // defvalue. A primitive array such as int[] works too, because Array.get boxes
                // each element.
                result[index] = convert(Array.get(value, index));
            }
            return result;
        }
        // A lone value is wrapped, so "5" for Integer gives an Integer array holding just 5.
        T[] result = getArray(1);
        result[0] = convert(value);
        return result;
    }

    @Override
    public Class<T> getEntityClass()
    {
        return entityClass;
    }

    @Override
    public void setEntityClass(Class<T> entityClass)
    {
        this.entityClass = entityClass;
    }

    @Override
    public T getDefvalue()
    {
        return defvalue;
    }

    @Override
    public void setDefvalue(T defvalue)
    {
        this.defvalue = defvalue;
    }

    /**
     * 单个非空对象的转换
     */
    protected abstract T converObject(Object value);

    /**
     * 创建指定长度的结果数组
     */
    protected abstract T[] getArray(int length);
}
