/*
 * Keeps write-once settings in JVM system properties: put stores a key only while it is unset and
 * logs duplicates or blank keys, get reads it back, and the typed get converts the text with a
 * converter picked by the default's class.
 */
package org.galnelia.utils.resources;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.galnelia.utils.ConverterUtils;
import org.galnelia.utils.converter.Converter;

/**
 * 配置静态参数，只能设置一次
 * 
 *
 */
public final class Configure {

    private static final Logger logger = Logger.getLogger(Configure.class); 

    
    //禁止实例化
    private Configure(){};
    
    /**
     * 设置全新的参数，
     * @param key 参数名
     * @param value 参数值
     * 如果key已经存在则不会修改
     */
    public static void put(String key,String value){
        if(StringUtils.isNotBlank(key)){
            // value must be non-null, since System.setProperty rejects null.
            if(System.getProperty(key) == null){
                System.setProperty(key, value);
            }else{
                logger.error(new StringBuilder("The key:").append(key).append(" is duplicate").toString());
            }
        }else{
            logger.error("Catch an empty key name, please check it");
        }
    }
    
    /**
     * 如果设置为空，则采用默认值设置
     */
    public static void put(String key,String value,String defValue){
        if(StringUtils.isEmpty(value)){
            value = defValue;
        }
        put(key,value);
    }
    
    /**
     * 直接获得字符串类型，如果配置文件中没有则返回为空
     */
    public static String get(String key){
        return System.getProperty(key);
    }
    
    /**
     * 获得配置中的值，默认为defValue的参数类型，如果配置文件中有则转换成对应的类型
     */
    public static <T> T get(String key,T defValue){
        String value = System.getProperty(key);
        return getDefault(value, defValue);
    }
    
    /**
     * defvalue must be non-null, because its class selects the converter from ConverterUtils. A
     * conversion exception is logged, and a null or blank result falls back to defvalue, so an
     * unset key gives defvalue whenever the converter returns null for it.
     */
    public static <T> T getDefault(Object value,T defvalue){
        T result = null;
        try {
            Converter<?> converter = ConverterUtils.getConverter(defvalue.getClass());
            if (converter != null)
            {
                result = (T)converter.convert(value);
            }
        } catch (Exception ex)
        {
            logger.error(new StringBuilder("不能将字符串").append(value).append(" 转换成类型：").append(defvalue.getClass()).toString());
        } 
        if (result == null || (result instanceof String && StringUtils.isBlank((String) result)))
        {
           result = defvalue;
        }  
        return result;
    }
}
