/*
 * Passes values through unchanged, using the inherited default only for null, and wraps single
 * values into arrays typed by the inherited entity class.
 */
package org.galnelia.utils.converter.impl;

import java.lang.reflect.Array;

/**
 * 默認的轉換，不做類型轉換，原樣返回
 */
public class DefaultConverter extends AbstractConverter<Object>
{

    @Override
    public Object convert(Object value)
    {
        if (value == null)
        {
            return defvalue;
        }
        return value;
    }

    @Override
    public Object convert(Object value, Object defvalue)
    {
        if (value == null)
        {
            return defvalue;
        }
        return value;
    }

    @Override
    public Object[] convertArray(Object value)
    {
        // An existing Object[] comes back as the same instance; anything else, null included,
        // becomes a one-element array, so entityClass must already be set for Array.newInstance.
        if (value instanceof Object[]) {   
            return (Object[])value;
        }  
        Object[] objs = getArray(1); 
        objs[0] = value;
        return objs;
    }

    @Override
    protected Object converObject(Object value)
    {
        return value;
    }

    @Override
    protected Object[] getArray(int length)
    {
        return (Object[]) Array.newInstance(entityClass, length);
    }  

}
