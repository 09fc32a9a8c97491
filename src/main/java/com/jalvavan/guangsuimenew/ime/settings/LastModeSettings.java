/*
 * Stores the last used mode id as ints in the preferences named by prefsName, once overall and
 * once each for the Chinese, English and special groups. Each getter returns 0 when nothing was
 * saved, and the mode classes take 0 as the cue to use their default.
 */
package com.jalvavan.guangsuimenew.ime.settings;

import android.content.Context;

import com.jalvavan.framework.base.PreferencesBase;

public class LastModeSettings extends PreferencesBase {

    private static LastModeSettings instance;

    private LastModeSettings(Context context) {
        super(context);
        prefsName = "_Ime_LastImeMode";
    }

    public static synchronized LastModeSettings getInstance(Context context) {
        // With no instance yet and a null context, null is returned.
        if(instance == null && context != null) {
            //最后一个键盘的数据是存在第一次使用到自身的应用级上下文的
            instance = new LastModeSettings(context.getApplicationContext());
        }
        return instance;
    }

    public int getLastImeMode() {
        return getInt("LastImeMode", 0);
    }

    public void setLastImeMode(int mode) {
        putInt("LastImeMode", mode);
    }

    public int getChineseLastImeMode() {
        return getInt("ChineseLastImeMode", 0);
    }

    public void setChineseLastImeMode(int mode) {
        putInt("ChineseLastImeMode", mode);
    }

    public int getEnglishLastImeMode() {
        return getInt("EnglishLastImeMode", 0);
    }

    public void setEnglishLastImeMode(int mode) {
        putInt("EnglishLastImeMode", mode);
    }

    public int getSpecialLastImeMode() {
        // Stored values are found by this exact key text, so it must match the setter below
        // character for character; changing either side loses saved special modes.
        return getInt("SpecailLastImeMode", 0);
    }

    public void setSpecialLastImeMode(int mode) {
        putInt("SpecailLastImeMode", mode);
    }


}
