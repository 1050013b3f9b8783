package org.galnelia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具<br>
 *
 */
public final class DateUtils
{
    /**
     * 默认格式：年月日时分秒毫秒
     */
    public static final String STYLE_YEAR_MILLI_DEFAULT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * 无符号格式：年月日时分秒毫秒
     */
    public static final String STYLE_YEAR_MILLI_NOSYMBOL = "yyyyMMddHHmmssSSS";
    
    /**
     * 默认格式：年月日时分秒
     */
    public static final String STYLE_YEAR_SECOND_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * 无符号格式：年月日时分秒
     */
    public static final String STYLE_YEAR_SECOND_NOSYMBOL = "yyyyMMddHHmmss";
    
    /**
     * 默认格式：年月日
     */
    public static final String STYLE_YEAR_DAY_DEFAULT = "yyyy-MM-dd";
    
    /**
     * 无符号格式：年月日
     */
    public static final String STYLE_YEAR_DAY_NOSYMBOL = "yyyyMMdd";
    
    /**
     * 默认格式：时分秒
     */
    public static final String STYLE_HOUR_SECOND_DEFAULT = "HH:mm:ss";
    
    public static final String[] DATESTYLES;
    
    /**
     * The index order sets parse priority: getTime tries these from index 0 and keeps the first
     * pattern that parses. SimpleDateFormat.parse accepts a matching prefix, so the longer
     * patterns come first and a shorter pattern cannot take a longer string.
     */
    static 
    {
        DATESTYLES = new String[7];
        DATESTYLES[2] = STYLE_YEAR_DAY_DEFAULT;
        DATESTYLES[5] = STYLE_YEAR_DAY_NOSYMBOL;
        DATESTYLES[4] = STYLE_YEAR_SECOND_NOSYMBOL;
        DATESTYLES[1] = STYLE_YEAR_SECOND_DEFAULT;
        DATESTYLES[3] = STYLE_YEAR_MILLI_NOSYMBOL;
        DATESTYLES[0] = STYLE_YEAR_MILLI_DEFAULT;
        DATESTYLES[6] = STYLE_HOUR_SECOND_DEFAULT;
    }
    
    /**
     * Shared by every method here; each use applies its own pattern first, under the class lock.
     */
    private static SimpleDateFormat FORMAT = new SimpleDateFormat(STYLE_YEAR_SECOND_DEFAULT);
    
    /**
     * 获取当前时间
     */
    public static String getTimeString()
    {
        return getTimeString(STYLE_YEAR_SECOND_DEFAULT);
    }
    
    /**
     * 获取当前指定格式的时间
     */
    public static String getTimeString(String style)
    {
        return getTimeString(new Date(), style);
    }
    
    /**
     * 获取当前指定时间
     */
    public static String getTimeString(Date date)
    {
        return getTimeString(date, STYLE_YEAR_SECOND_DEFAULT);
    }
    
    /**
     * 获取当前指定格式和时间
     */
    public static synchronized String getTimeString(Date date, String style)
    {
        // The pattern is re-applied on every call because FORMAT keeps whatever the previous call
        // set.
        FORMAT.applyPattern(style);
        return FORMAT.format(date);
    }
    
    /**
     * 字符串时间转换成日期对象
     */
    public static Date getTime(String time)
    {
        return getTime(time, DATESTYLES);
    }
    
    /**
     * 字符串转换成日期对象
     */
    public static synchronized Date getTime(String time, String... styles)
    {
        // Stays null when no style parses the text, or when styles is empty.
        Date result = null;
        if (styles.length == 1)
        {
            try
            {
                FORMAT.applyPattern(styles[0]);
                result = FORMAT.parse(time);
            }
            catch (ParseException e)
            {
            }
        }
        else if (styles.length > 1)
        {
            for (String style : styles)
            {
                try
                {
                    FORMAT.applyPattern(style);
                    result = FORMAT.parse(time); // 转换成功,跳出循环
                    break;
                }
                catch (ParseException e)
                {
                }
            }
        }
        return result;
    }
    
    private DateUtils()
    {
        
    }
    
}
