package com.garrebex.tv.utils;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from assets/settings.properties; a system property of the same
 * name wins over the file.
 */
public class Settings {

    private static Properties sProperties;

    public static synchronized String get(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        if (sProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = Utils.getApp().getAssets().open("settings.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("settings.properties is missing", e);
            }
            sProperties = properties;
        }
        return sProperties.getProperty(key);
    }
}
