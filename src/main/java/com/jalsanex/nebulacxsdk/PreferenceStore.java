/*
 * Static helpers that read and write strings, ints and longs in one private SharedPreferences
 * file. Getters return the given default when the key is absent. Setters use apply, so the new
 * value is visible to later reads at once while the disk write happens in the background. Reading
 * a key with a different type than it was stored with throws ClassCastException.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static void setString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("com.jalsanex.nebulacxsdk.shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("com.jalsanex.nebulacxsdk.shared_prefs", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences("com.jalsanex.nebulacxsdk.shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("com.jalsanex.nebulacxsdk.shared_prefs", Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences pref = context.getSharedPreferences("com.jalsanex.nebulacxsdk.shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("com.jalsanex.nebulacxsdk.shared_prefs", Context.MODE_PRIVATE);
        return pref.getLong(key, defaultValue);
    }
}
