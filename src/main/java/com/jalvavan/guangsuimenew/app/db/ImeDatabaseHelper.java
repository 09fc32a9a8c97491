/*
 * Opens the shared database file that the DAOs use. On a fresh install it creates all five tables,
 * and on an upgrade from an older version it adds the tables that version lacked.
 */
package com.jalvavan.guangsuimenew.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImeDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = ImeDatabaseHelper.class.getCanonicalName();

    private static final String ME_DB_NAME = "guangsu_ime_db";

    // 1 :初始就有的表，不会改变的
    // 2 ： 新增皮肤表
    public static final int ME_DB_FIRST_VERSION = 3;

    public ImeDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 默认数据库
     */
    public ImeDatabaseHelper(Context context) {
        this(context, ME_DB_NAME);
    }

    public ImeDatabaseHelper(Context context, String dbName) {
        this(context, dbName, ME_DB_FIRST_VERSION);
    }

    public ImeDatabaseHelper(Context context, String dbName, int version) {
        this(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 输入法相关的数据
        db.execSQL(ConventionalSymbolDao.createSql);// 符号表
        db.execSQL(EverydayGatherDao.createSql);// 统计表
        db.execSQL(CustomSkinDao.createSql);// 自定义皮肤表
        db.execSQL(DownloadSkinDao.createSql);// 下载皮肤表
        db.execSQL(TypeRecordDao.createSql);// 打字记录表
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from version 1 runs both branches, creating the two skin tables and then
        // type_record_data. An upgrade from version 2 runs only the second branch.
        if (oldVersion == 1) {
            db.execSQL(CustomSkinDao.createSql);// 自定义皮肤表
            db.execSQL(DownloadSkinDao.createSql);// 下载皮肤表
        }
        if (oldVersion <= 2) {
            db.execSQL(TypeRecordDao.createSql);// 打字记录表
        }
    }

}
