/*
 * Wraps one SharedPreferences file, either the default file named common or one given by name, and
 * reads and writes boolean, String and int values. A single Editor created in the constructor is
 * reused for every put. Each put commits immediately and synchronously, so writes block the
 * calling thread until they are stored.
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceHelper {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Each put commits right after its change, so no change is left pending on this shared editor
     * between calls.
     */
    private SharedPreferences.Editor editor;


    public PreferenceHelper(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("common", Context.MODE_APPEND);
        editor = prefs.edit();
    }


    public PreferenceHelper(Context context, String fileName) {
        this.context = context;
        prefs = context.getSharedPreferences(fileName, Context.MODE_APPEND);
        editor = prefs.edit();
    }

    /**
     * 保存一个boolean类型值
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取一个boolean类型值
     */
    public boolean getBoolean(String key, Boolean defValue) {
        // Returns defValue when the key is missing; a null defValue is unboxed and throws
        // NullPointerException.
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 保存一个String类型值
     */
    public void putString(String key, String value) {
        // A null key is ignored silently instead of being written.
        if (key != null) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 获取一个String类型值
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 保存一个int类型值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取一个int类型值
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 获取对应文件的所有数据
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

}
