package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Context;

import com.jalvavan.framework.base.BasePreferences;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;

/**
 * Keeps the skin settings in one preferences file through BasePreferences. The settings are the
 * skin type, name, preview, alphas, text color, background path and a long timestamp. Static
 * helpers find or remove the skin folders under the app's files directory. The preview and
 * item-click listeners compare against the stored skin name to decide which skin is in use.
 */
public class SkinPreferences extends BasePreferences {
    private final String prefsName = "SKin_Preferences";

    private final String keySkinType = "skin_type";

    private final String keySkinName = "skin_name";

    private final String keyBgAlpha = "skin_bg_alphe";

    private final String keyKeyboardAlpha = "skin_keyboard_alphe";

    private final String keyTextColor = "skin_textcolor";

    private final String keyBackgroundPath = "skin_background_path";

    private final String keyPreview = "skin_preview";

    private final String keyMoreDownloadSkin = "more_download_skin";

    private static SkinPreferences instance;

    /**
     * Lazily creates a single shared instance under the class lock. The context from the first
     * call is the one used; later contexts are ignored.
     */
    public static synchronized SkinPreferences getInstance(Context context) {
        if (instance == null)
            instance = new SkinPreferences(context);
        return instance;
    }

    public SkinPreferences(Context context) {
        super(context);
        fileName = "SKin_Preferences";
    }

    /**
     * Returns the fixed preview file path only if that file exists, otherwise null, so callers
     * must handle null.
     */
    public static String getCustomPreviewPath(Context context) {
        StringBuilder builder = new StringBuilder(String.valueOf(context.getFilesDir()))
                .append("/skin/customSkin/cutom_preview.jpg");
        File imgFile = new File(builder.toString());
        return !imgFile.exists() ? null : builder.toString();
    }

    public static void clearCustomSkinDir(Context context) {
        StringBuilder builder = new StringBuilder(String.valueOf(context.getFilesDir()))
                .append("/skin/customSkin/");
        String dir = builder.toString();
        // The path always ends in "/skin/customSkin/", so this blank check always passes. The
        // whole custom skin folder is then deleted.
        if (!StringUtils.isBlank(dir))
            StorageUtils.deleteDirectory(new File(dir));
    }

    /**
     * Empties files/skin/ through clearDir, which covers both the customSkin and
     * downloadSkin folders beneath it.
     */
    public static void ensureSkinDir(Context context) {
        StringBuilder builder = new StringBuilder(String.valueOf(context.getFilesDir()))
                .append("/skin/");
        String dir = builder.toString();
        // Unlike the two delete helpers, this one calls clearDir on the parent skin folder.
        if (!StringUtils.isBlank(dir))
            StorageUtils.clearDir(new File(dir));
    }

    public static void clearDownloadSkinDir(Context context) {
        StringBuilder builder = new StringBuilder(String.valueOf(context.getFilesDir()))
                .append("/skin/downloadSkin/");
        String dir = builder.toString();
        // Removes the downloaded skin folder itself through deleteDirectory.
        if (!StringUtils.isBlank(dir))
            StorageUtils.deleteDirectory(new File(dir));
    }

    public int getSkinType() {
        return getInt("skin_type");
    }

    public void setSkinType(int type) {
        putInt("skin_type", type);
    }

    public void setMoreDownloadSkin(long dataTime) {
        putLong("more_download_skin", dataTime);
    }

    public long getMoreDownloadSkin() {
        // Returns 0 when no timestamp has been stored yet.
        return getLong("more_download_skin", 0L);
    }

    public String getPreviewName() {
        String skinName = getString("skin_preview");
        // Falls back to "default" when no preview has been stored.
        return skinName == null ? "default" : skinName;
    }

    public String getSkinName() {
        String skinName = getString("skin_name");
        // Never returns null, so callers can call equals on the result directly.
        return skinName == null ? "default" : skinName;
    }

    public void setBackgroundPath(String path) {
        putString("skin_background_path", path);
    }

    /**
     * The value stored is what the listeners compare as the current skin key. Callers pass a
     * preview path, with "_" plus type added for downloaded skins.
     */
    public void setSkinName(String skinPath) {
        putString("skin_name", skinPath);
    }

    public void setPreview(String preview) {
        putString("skin_preview", preview);
    }

    public void setKeyboardAlpha(int keyboardAlphe) {
        putInt("skin_keyboard_alphe", keyboardAlphe);
    }

    public void setBgAlpha(int bgAlphe) {
        putInt("skin_bg_alphe", bgAlphe);
    }

    public void setTextColor(int textcolor) {
        putInt("skin_textcolor", textcolor);
    }

    public int getTextColor() {
        return getInt("skin_textcolor");
    }
}
