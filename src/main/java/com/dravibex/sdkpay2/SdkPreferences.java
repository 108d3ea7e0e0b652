/*
 * Every getInstance call wraps the same private preferences file, so separate instances read and
 * write the same values. Writes use apply(), which updates the in-memory values at once and saves
 * to disk later.
 */
package com.dravibex.sdkpay2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values (the login token) in the app's SharedPreferences.
 */
public class SdkPreferences {
    private static final String PREFS_NAME = "VTC_SDK_PREFS";
    private final SharedPreferences preferences;

    private SdkPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SdkPreferences getInstance(Context context) {
        return new SdkPreferences(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Removes every key in the file, not only the token.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
