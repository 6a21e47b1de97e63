/*
 * Reads and writes string settings through one shared instance. Each call opens the
 * netdisk_personal_config preferences anew from BaseApplication.mContext, so BaseInitializer.init
 * must have set that context first, or a NullPointerException follows. putString saves with apply,
 * which returns before the disk write ends.
 */
package com.baidu.netdisk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.netdisk.BaseApplication;

/**
 * The SDK's own settings, kept in SharedPreferences of the context ApaasBase.init was given.
 */
public class PersonalConfig {

    private static final PersonalConfig INSTANCE = new PersonalConfig();

    public static PersonalConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseApplication.mContext.getSharedPreferences("netdisk_personal_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
