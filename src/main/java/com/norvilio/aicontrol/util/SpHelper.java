/*
 * Thin wrapper that reads and writes typed SharedPreferences values, choosing the preferences file
 * on each call instead of holding one. Every write uses apply, so the value is in memory at once
 * and reaches disk in the background. A read right after a write in the same process sees the new
 * value.
 */
package com.norvilio.aicontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file and key, e.g. file sp_data with keys sp_sid and sp_token, or file
 * sp_pw with the SSID as key.
 */
public class SpHelper {

    private static final SpHelper instance = new SpHelper();

    public static SpHelper getInstance() {
        return instance;
    }

    /**
     * MODE_PRIVATE keeps the file to this app. The system caches the object for each file name, so
     * looking it up on every call stays cheap.
     */
    private SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public String getString(Context context, String file, String key, String def) {
        // def comes back when the key is absent; a key stored with another type throws
        // ClassCastException.
        return sp(context, file).getString(key, def);
    }

    public void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String file, String key, boolean def) {
        return sp(context, file).getBoolean(key, def);
    }

    public void putLong(Context context, String file, String key, long value) {
        sp(context, file).edit().putLong(key, value).apply();
    }

    public long getLong(Context context, String file, String key, long def) {
        return sp(context, file).getLong(key, def);
    }

    public void remove(Context context, String file, String key) {
        // Removing a key that is absent does nothing.
        sp(context, file).edit().remove(key).apply();
    }
}
