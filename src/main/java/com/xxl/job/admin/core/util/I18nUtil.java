/*
 * Loads i18n/message.properties once, when the class is initialised, and serves its entries by
 * key.
 */
package com.xxl.job.admin.core.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 国际化工具，读取 i18n/message.properties
 */
public class I18nUtil {
    private static final Properties PROP = new Properties();

    static {
        // The file is read as UTF-8 so non-ASCII text loads correctly. An I/O failure becomes an
        // IllegalStateException, so the class fails to initialise.
        try (Reader reader = new InputStreamReader(I18nUtil.class.getClassLoader()
                .getResourceAsStream("i18n/message.properties"), StandardCharsets.UTF_8)) {
            PROP.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 取单个文案，不存在时返回 key 本身
     */
    public static String getString(String key) {
        // Callers often join several results, so if both keys are missing, "schedule_type" plus
        // "system_unvalid" shows as "schedule_typesystem_unvalid".
        return PROP.getProperty(key, key);
    }
}
