package com.jalvavan.framework.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * BasePreferences under the name the settings classes use, with their file name field.
 */
public class PreferencesBase extends BasePreferences {
    protected String prefsName;

    protected PreferencesBase(Context context) {
        super(context);
    }

    @Override
    protected SharedPreferences preferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, Boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }
}
