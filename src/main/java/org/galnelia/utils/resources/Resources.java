/*
 * Static facade over one shared MessageCache: ordinary and i18n lookups, typed lookups through
 * Configure.getDefault, and MessageFormat substitution of {n} placeholders when arguments are
 * given. loadI18n must run before i18n lookups, as it sets the locales the cache reads.
 */
package org.galnelia.utils.resources;

import java.io.File;
import java.text.MessageFormat;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 资源文件管理
 * 
 * 
 */
public final class Resources {

    private static MessageCache MESSAGECACHE = new MessageCache();

    public static void addResources(String resourceName) {
        MESSAGECACHE.addResources(resourceName);
    }

    public static void addResources(File file) {
        MESSAGECACHE.addResources(file);
    }

    /**
     * I18N的配置项
     * 
     * @param key
     *            配置文件的Key值
     * @param params
     *            填充到配置项中{,}的参数值
     * @return
     */
    public static String getI18nString(String key, Object... params) {
        String value = MESSAGECACHE.getI18nString(key);
        // Without params the raw text is returned, so quotes and braces stay as written; with
        // params MessageFormat runs, e.g. "{0} items" with 3 gives "3 items".
        return (params == null || params.length == 0) ? value : MessageFormat.format(value, params);
    }

    /**
     * I18N的配置项,允许提供默认值
     * 
     * @param key
     * @param defvalue
     * @param params
     * @return
     */
    public static String getDefaultI18n(String key, String defvalue, Object... params) {
        String value = MESSAGECACHE.getI18nString(key);
        if (StringUtils.isBlank(value)) {
            value = defvalue;
        }
        return (params == null || params.length == 0) ? value : MessageFormat.format(value, params);
    }

    /**
     * 获得系统配置项
     * 
     * @return
     */
    public static String getString(String key, Object... params) {
        String value = MESSAGECACHE.getString(key);
        return (params == null || params.length == 0) ? value : MessageFormat.format(value, params);
    }

    public static <T> T getDefault(String key, T defvalue) {
        // A missing key arrives as "", which for a String default is blank and so gives defvalue
        // in Configure.getDefault.
        String value = MESSAGECACHE.getString(key);
        return Configure.getDefault(value, defvalue);
    }

    /**
     * Two-argument calls bind to the generic overload above, so this one runs only when params are
     * passed; it always formats, and MessageFormat treats a single quote as quoting, e.g. "it's"
     * turns into "its".
     */
    public static String getDefault(String key, String defvalue, Object... params) {
        String value = MESSAGECACHE.getString(key);
        if (StringUtils.isBlank(value)) {
            value = defvalue;
        }
        return MessageFormat.format(value, params);
    }

    public static Set<String> keys(String resourceName) {
        return MESSAGECACHE.keys(resourceName);
    }

    /**
     * 加载I18N的配置项
     * 
     * @param languageList
     *            语言列表，以逗号分隔
     * @param languageDefault
     *            默认语言
     * @param languagePath
     *            配置项路径
     */
    public static void loadI18n(String languageList, String languageDefault, String languagePath) {
        if (StringUtils.isNotBlank(languageList)) {
            // Entries are not trimmed, so a space after a comma becomes part of the bundle name.
            MessageCache.LOCALES = languageList.split(",");
        } else {
            MessageCache.LOCALES = new String[] { "zh_CN" };
        }
        if (StringUtils.isNotBlank(languageDefault)) {
            MessageCache.DEFAULT_LOCALE = languageDefault;
        } else {
            MessageCache.DEFAULT_LOCALE = "zh_CN";
        }
        MESSAGECACHE.addI18nResources(languagePath);
    }

}
