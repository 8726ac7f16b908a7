// Stand-in for blankj utilcode's SPUtils (not served in a support-library build): a SharedPreferences wrapper,
// default file "spUtils"; a missing key reads as "" for strings and -1 for ints.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    /** The file of the current application (Android keeps one instance of it per process). */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SPUtils(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }
}
