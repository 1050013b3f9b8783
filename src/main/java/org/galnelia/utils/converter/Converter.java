/*
 * Defines a typed converter contract: turn any value into T, with an optional fallback default, or
 * into a T array, and expose the target class and default.
 */
package org.galnelia.utils.converter;

/**
 * 将字符串转换为指定类型，提供类型转换
 * 
 *
 * @param <T>
 */
public interface Converter<T>
{
    /**类型转换*/  
    public T convert(Object value);
    
    /**类型转换，可以自定义默认值*/  
    public T convert(Object value,T defvalue);
    
    /**数组类型转换*/  
    public T[] convertArray(Object value);
    
    public Class<T> getEntityClass();
    
    public void setEntityClass(Class<T> entityClass);
    
    public T getDefvalue();
    
    public void setDefvalue(T defvalue);
}
