/*
 * Stores assorted keyboard settings as single preference values: the version code at last launch
 * and at last lexicon copy, the skin type and custom skin id, the portrait and landscape height
 * ratios used by HeightManager, and two English flags. The version checks compare the stored code
 * with MessageUtils.getVersionCode. Calling the matching save method after the related work marks
 * that work done for the current version.
 */
package com.jalvavan.guangsuimenew.ime.settings;

import android.content.Context;

import com.jalvavan.framework.base.PreferencesBase;
import com.jalvavan.framework.utils.MessageUtils;

public class SundriesSettings extends PreferencesBase {
    private static SundriesSettings instance;

    private SundriesSettings(Context context) {
        super(context);
        prefsName = "_Ime_SundriesInfo";
    }

    public static synchronized SundriesSettings getInstance(Context context) {
        // Keeps the application context, so the shared instance does not hold on to the caller's
        // own context.
        if(instance == null) {
            instance = new SundriesSettings(context.getApplicationContext());
        }
        return instance;
    }

    public int getLastOpenVersionCode() {
       return getInt("ImeLastOpenVersionCode", -1);
    }

    public void saveOpenVersionCode() {
        putInt("ImeLastOpenVersionCode", MessageUtils.getVersionCode(context));
    }

    /**
     * With nothing saved, the default -1 is compared, so this returns true until
     * saveOpenVersionCode has run for the current version.
     */
    public boolean isVersionChanged() {
        return MessageUtils.getVersionCode(context) != getLastOpenVersionCode();
    }

    public int getCopyLexiconVersionCode() {
        return getInt("CopyLexiconFileVersionCode", -1);
    }

    public void saveCopyLexiconVersionCode() {
        putInt("CopyLexiconFileVersionCode", MessageUtils.getVersionCode(context));
    }

    /**
     * Uses the same scheme under its own key, so launch and lexicon copy are tracked separately:
     * after an update, saving one leaves the other still reporting a change.
     */
    public boolean isLexiconVersionChanged() {
        return MessageUtils.getVersionCode(context) != getCopyLexiconVersionCode();
    }

    public String getSkinType() {
        return getString("SkinType", "Default");
    }

    public void setSkinType(String skinType) {
        putString("SkinType", skinType);
    }

    public void setPortraitRatio(float ratio) {
        putFloat("PortraitImeHeightRatio",ratio);
    }

    public void setLandscapeRatio(float ratio){
        putFloat("LandscapeImeHeightRatio", ratio);
    }

    /**
     * Defaults to 1, the same value HeightManager.resetRatio writes.
     */
    public float getPortraitRatio() {
        return getFloat("PortraitImeHeightRatio", 1f);
    }

    public float getLandscapeRatio() {
        return getFloat("LandscapeImeHeightRatio", 1f);
    }

    public void setEnglishUpper(boolean upper){
        putBoolean("EnglishIsUpper", Boolean.valueOf(upper));
    }

    public boolean isEnglishUpper() {
        return getBoolean("EnglishIsUpper", false);
    }

    public void setEnglishUseDict(boolean use){
        putBoolean("EnglishIsUseDict", Boolean.valueOf(use));
    }

    public boolean isEnglishUseDict() {
        return getBoolean("EnglishIsUseDict", false);
    }

    /**
     * Returns -1 when no custom skin id has been saved.
     */
    public int getCustomSkinId() {
        return getInt("custom_skin_id",-1);
    }

    public void setCustomSkinId(int resId) {
        putInt("custom_skin_id",resId);
    }
}
