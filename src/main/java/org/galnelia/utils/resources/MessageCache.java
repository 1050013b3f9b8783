/*
 * Caches loaded properties for lookup by key: resourceMap merges every bundle or file added,
 * bundleMap keeps bundles loaded by name so their keys can be listed, and i18nMap holds a
 * key-value map per locale. LOCALES and DEFAULT_LOCALE are static and must be set, as
 * Resources.loadI18n does, before addI18nResources or getI18nString. Missing keys read back as an
 * empty string rather than null.
 */
package org.galnelia.utils.resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源cache类,将读取到的配置项维护起来， I18n的配置项也维护起来
 * 
 * 
 *
 */
public class MessageCache {

    // 存储资源集
    protected Map<String, String> resourceMap = new HashMap<String, String>();

    // 存储资源ResourceBundle
    protected Map<String, ResourceBundle> bundleMap = new HashMap<String, ResourceBundle>();

    // 存储资源集
    // locale = {key,value}
    protected Map<String, Map<String, String>> i18nMap = new HashMap<String, Map<String, String>>();

    /**
     * Locale whose map getI18nString reads; lookups never consult any other locale.
     */
    protected static String DEFAULT_LOCALE;

    /**
     * Locale suffixes loaded by addI18nResources; iterating it while null throws a
     * NullPointerException.
     */
    protected static String[] LOCALES;
    private static final Logger logger = LoggerFactory.getLogger(MessageCache.class);

    protected MessageCache() {
    }

    /**
     * 增加全局的properties文件
     * 
     * @param resourceName 装入的资源名，如：MessageResources
     */
    protected void addResources(String resourceName) {
        try {
            ResourceBundle resource = ResourceBundle.getBundle(resourceName);
            // Keys from every bundle share one map, so a later bundle overwrites an earlier one's
            // value for the same key.
            bundleMap.put(resourceName, resource);
            Enumeration<String> rs = resource.getKeys();
            while (rs.hasMoreElements()) {
                String key = rs.nextElement();
                resourceMap.put(key, resource.getString(key));
            }
        } catch (MissingResourceException e) {
            logger.warn("资源缺失：{}", resourceName);
        }
    }

    protected void addResources(File file) {
        // FileReader decodes with the platform default charset. File-loaded keys go only into
        // resourceMap, so keys() cannot list them. The FileNotFoundException catch must come
        // before the IOException one, being its subclass.
        try (Reader reader = new FileReader(file)) {
            ResourceBundle resource = new PropertyResourceBundle(reader);
            Enumeration<String> rs = resource.getKeys();
            while (rs.hasMoreElements()) {
                String key = rs.nextElement();
                resourceMap.put(key, resource.getString(key));
            }
        } catch (FileNotFoundException e) {
            logger.error("资源缺失：文件未找到", e);
        } catch (IOException e) {
            logger.error("资源缺失：IO异常", e);
        }

    }

    /**
     * 增加国际化的配置文件
     */
    protected void addI18nResources(String folderName) {
        if (StringUtils.isNotBlank(folderName)) {
            for (String locale : LOCALES) {
                try {
                    // Bundle names join folder and locale, e.g. "i18n" and "zh_CN" give
                    // "i18n.zh_CN"; a locale that fails to load is logged and skipped without
                    // stopping the others.
                    ResourceBundle resource = ResourceBundle.getBundle(folderName + "." + locale);
                    // 按Locale分别存储
                    Map<String, String> rMap = i18nMap.get(locale);
                    // Maps are merged per locale, so loading a second folder adds to, and
                    // overwrites keys in, the existing map.
                    if (rMap == null) {
                        rMap = new HashMap<String, String>();
                        i18nMap.put(locale, rMap);
                    }
                    Enumeration<String> rs = resource.getKeys();
                    while (rs.hasMoreElements()) {
                        String key = rs.nextElement();
                        rMap.put(key, resource.getString(key));
                    }
                } catch (Exception ex) {
                    logger.warn(MessageFormat.format("Missing files in i18n directory: {0}", locale));
                }
            }
        } else {
            logger.error("Cound not access an empty name folder for i18ns");
        }
    }

    /**
     * 获取全局国际化的配置项
     */
    protected String getI18nString(String key) {
        String value = null;
        Map<String, String> rMap = i18nMap.get(DEFAULT_LOCALE);
        if (rMap != null) {
            value = rMap.get(key);
        } else {
            logger.warn(MessageFormat.format("Missing properties locale: {0}, key: {1}", DEFAULT_LOCALE, key));
        }
        // An absent locale and an absent key both yield "", so callers cannot tell missing from
        // empty.
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * 获得系统配置项
     * 
     * @return
     */
    protected String getString(String key) {
        String value = resourceMap.get(key);
        // Same empty-string fallback, with a warning, for ordinary properties.
        if (value == null) {
            logger.warn(MessageFormat.format("Missing properties key: {0}", key));
            value = "";
        }
        return value;
    }

    protected Set<String> keys(String resourceName) {
        ResourceBundle bundle = bundleMap.get(resourceName);
        // Returns null rather than an empty set when no bundle was added under that name.
        if (bundle != null) {
            return bundle.keySet();
        }
        return null;
    }
}
