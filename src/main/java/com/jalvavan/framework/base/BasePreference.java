package com.jalvavan.framework.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A Preference for settings screens, and also a SharedPreferences wrapper for the app's
 * preference singletons, which set preferenceName after super() and so reach the file lazily.
 */
public class BasePreference extends Preference {
    protected String preferenceName;

    public BasePreference(Context context) {
        super(context);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SharedPreferences store() {
        return getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void putValue(String key, Boolean value) {
        store().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store().getBoolean(key, defValue);
    }

    public boolean getBooleanValue(String key) {
        return getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        store().edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public int getIntValue(String key) {
        return getInt(key, 0);
    }

    public void putLong(String key, long value) {
        store().edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    /**
     * 0 when nothing is stored, so callers that unbox it see "never".
     */
    public Long getLongValue(String key) {
        return getLong(key, 0L);
    }
}
