/*
 * Reads and writes typed values in a named SharedPreferences file, fetching the file afresh on
 * each call through the application context. put and get choose the SharedPreferences method from
 * the runtime type of the value or of the default. A key should therefore be read with a default
 * of the type it was written with. Every write goes through EditorCompat, which prefers the
 * asynchronous apply() and falls back to a synchronous commit().
 */
package com.unicom.yiqiwo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PreferenceStore {

    private Context context;

    private String prefsName;

    public PreferenceStore(Context context, String prefsName) {
        this.prefsName = prefsName;
        // Keeps only the application context, so the store does not hold a reference to the
        // activity or service passed in.
        this.context = context.getApplicationContext();
    }

    public void put(String key, Object value) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);

        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());

        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());

        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());

        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Any other type is stored as its toString() text and can be read back only as a
            // String; a null value also lands in this branch and throws NullPointerException.
            editor.putString(key, value.toString());
        }

        EditorCompat.applyOrCommit(editor);
    }

    public Object get(String key, Object defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_APPEND);
        Object ret = null;

        // ret stays null when defaultValue is null or of an unsupported type such as Double, so
        // callers must check for null before casting.
        if (defaultValue instanceof String) {
            // If the stored value has a different type, the SharedPreferences getter throws
            // ClassCastException.
            ret = pref.getString(key, (String) defaultValue);

        } else if (defaultValue instanceof Integer) {
            ret = Integer.valueOf(pref.getInt(key, ((Integer) defaultValue)
                    .intValue()));

        } else if (defaultValue instanceof Boolean) {
            ret = Boolean.valueOf(pref.getBoolean(key, ((Boolean) defaultValue)
                    .booleanValue()));

        } else if (defaultValue instanceof Float) {
            ret = Float.valueOf(pref.getFloat(key, ((Float) defaultValue)
                    .floatValue()));

        } else if (defaultValue instanceof Long) {
            ret = Long.valueOf(pref.getLong(key, ((Long) defaultValue)
                    .longValue()));
        }

        return ret;
    }

    /**
     * Removal and clear also go through applyOrCommit, so when apply() is used the change may not
     * be on disk when the call returns, though later reads in this process already see it.
     */
    public void remove(String key) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        EditorCompat.applyOrCommit(editor);
    }

    public void clear() {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * Reports whether the key exists in the file, whatever type its value has.
     */
    public boolean contains2(String key) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.contains(key);
    }

    /**
     * Returns every stored key with its value, in whichever type it was written.
     */
    public Map<String, ?> getAll2() {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getAll();
    }

    /**
     * Uses Editor.apply() when available, otherwise falls back to commit().
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used; it stays null if the reflective lookup
         * fails, which sends every write to commit().
         */
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            Method result = null;
            try {
                result = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return result;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply() writes asynchronously and returns at once; the early return skips
                    // commit().
                    applyMethod.invoke(editor);
                    return;
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Reached when apply() is unavailable or invoking it threw; commit() writes
            // synchronously and its result is ignored.
            editor.commit();
        }
    }

}
