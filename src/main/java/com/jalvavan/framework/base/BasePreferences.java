package com.jalvavan.framework.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper; subclasses set the file name after super(), so it is resolved on
 * each access.
 */
public class BasePreferences {
    protected Context context;
    protected String fileName;

    public BasePreferences(Context context) {
        this.context = context;
    }

    protected SharedPreferences preferences() {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).commit();
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }
}
