/*
 * Base for serializable entities whose toString renders the subclass's own properties as JSON
 * through fastjson.
 */
package org.galnelia.basic.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 基本实体<br>
 *
 */
public abstract class BaseEntity implements Serializable
{
    private static final long serialVersionUID = -5964908277803871474L;

    @Override
    public String toString()
    {
        return JSON.toJSONString(this);
    }
    
    
}
