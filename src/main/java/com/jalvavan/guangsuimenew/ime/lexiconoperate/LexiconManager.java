/*
 * Prepares the native lexicon engine. When the stored lexicon version has changed, initLexicon
 * first copies the bundled dict and user asset folders into the app's private files directory,
 * then hands the dict, user and external lexicon directories to LexiconOperation, caps candidates
 * at 200 and picks the character set. The directory paths are built once in the constructor.
 * isLexiconReady reads the same version check that decides whether copying happens.
 */
package com.jalvavan.guangsuimenew.ime.lexiconoperate;

import android.content.Context;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.utils.AssetUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

public class LexiconManager extends ManagerBase {

    /**
     * Lazily created singleton; if the first getInstance call passes a null context, it returns
     * null and nothing is created.
     */
    private static LexiconManager instance = null;
    private Context context;

    private String dictPath;
    private String userPath;
    private String lexiconPath;

    private LexiconManager(Context context) {
        super();
        this.context = context;

        String appFileDir = this.context.getFilesDir().getAbsolutePath();
        char separator = '/';
        // If getFilesDir() is F, dictPath becomes F/dict/ and userPath F/user/, the same folders
        // that the asset copies in initLexicon write under F/.
        String temp = appFileDir + separator;
        dictPath = temp + "dict" + separator;
        userPath = temp + "user" + separator;
        lexiconPath = StorageUtils.getStoragePath() + "/GuangSu/lexicon/";
    }

    public static LexiconManager getInstance(Context context) {
        if (instance == null && context != null) {
            // The application context is kept, so the singleton does not hold the caller's
            // context.
            instance = new LexiconManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized boolean initLexicon() {

        // 获取设置工具用于判断词库版本变化，只有变化才copy词库
        SundriesSettings settings = SundriesSettings.getInstance(context);
        // 判断版本是否一致，如果不一致则需要重新copy词库数据
        if (settings.isLexiconVersionChanged()) {
            // 从assets中复制文件到私有目录中
            String fileRoot = context.getFilesDir().getAbsolutePath();

            // A failed copy returns before the version code is saved, so the next call sees the
            // version still changed and copies again.
            if (!AssetUtils.copyAssets(context, "dict",
                    fileRoot + "/")) {
                logError("copy assets/dict fail!");
                return false;
            }

            if (!AssetUtils.copyAssets(context, "user",
                    fileRoot + "/")) {
                logError("copy assets/user fail!");
                return false;
            }

            // 保存当前的词库版本号
            settings.saveCopyLexiconVersionCode();
        }

        // The database is initialized on every call, whether or not the assets were copied.
        LexiconApi lo = LexiconOperation.getInstance();
        lo.initDatabase(dictPath, userPath, lexiconPath);

        lo.setMaxCandSize(200);

        // 2: 繁体，1: 简体
        ImeSettings is = ImeSettings.getInstance(context);
        if (is != null) {
            if (is.isTraditionalChinese()) {
                lo.setCharacterSet(2);
            } else {
                lo.setCharacterSet(1);
            }

        } else {
            lo.setCharacterSet(1);
        }

        return true;
    }

    /**
     * Becomes true only after saveCopyLexiconVersionCode has run for the current version.
     */
    public boolean isLexiconReady() {
        SundriesSettings settings = SundriesSettings.getInstance(context);
        return !settings.isLexiconVersionChanged();
    }
}
