/*
 * Persists DownloadSkin records in the download_skin table and treats skin_id as the key. saveSkin
 * deletes any row with the skin's getType value before inserting, and getSkinById and
 * deleteSkinById match on the same column. buildValues maps fields to columns, and the two readers
 * map them back by column name. All database access runs under the shared lock, and each method
 * opens and closes the database.
 */
package com.jalvavan.guangsuimenew.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvavan.guangsuimenew.app.customskin.DownloadSkin;

import java.util.ArrayList;
import java.util.List;

public class DownloadSkinDao {
    /** 下载皮肤表 */
    public static String createSql = "create table download_skin(_dowonload_id INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "type_id text,type_title text," + "skin_id text,"
            + "skin_title text,skin_download_filepath text," + "skin_imageurl text)";
    /**
     * Values are read by name through getColumnIndex, so the order here does not matter. The
     * auto-increment _dowonload_id is never read.
     */
    private static final String[] columns = new String[] { "type_id", "type_title", "skin_id",
            "skin_title", "skin_imageurl", "skin_download_filepath" };

    private ImeDatabaseHelper helper;
    private Context context;

    /**
     * Shared by all instances of this class; every method that opens and closes the database
     * takes it.
     */
    private static final byte[] lock = new byte[0];

    public DownloadSkinDao(Context context) {
        this.context = context;
        helper = new ImeDatabaseHelper(this.context);
    }

    /**
     * A null skin gives null. getId goes to type_id and getType to skin_id, and the readers
     * reverse this with setId and setType.
     */
    public ContentValues buildValues(DownloadSkin skin) {
        ContentValues v = null;
        if (skin == null) {
            return v;
        }
        v = new ContentValues();
        v.put("type_id", skin.getId());
        v.put("type_title", skin.getTitle());
        v.put("skin_id", skin.getType());
        v.put("skin_title", skin.getSkinTitle());
        v.put("skin_imageurl", skin.getImageUrl());
        v.put("skin_download_filepath", skin.getDownloadPath());
        return v;
    }

    /**
     * skinId is compared as a string against skin_id, not against the auto-increment key.
     */
    public DownloadSkin getSkinById(int skinId) {
        DownloadSkin skin = new DownloadSkin();
        String where = "skin_id=?";
        String[] whereValue = new String[] { skinId + "" };
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query("download_skin", columns, where, whereValue, null, null, null);
            // Only the first matching row is used. If none matches, skin keeps its default state.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int id = cursor.getInt(cursor.getColumnIndex("type_id"));// 类型ID
                String title = cursor.getString(cursor.getColumnIndex("type_title"));// 类型标题
                int skinId1 = cursor.getInt(cursor.getColumnIndex("skin_id"));// 皮肤ID
                String skinTitle = cursor.getString(cursor.getColumnIndex("skin_title"));// 皮肤标题
                String imageUrl = cursor.getString(cursor.getColumnIndex("skin_imageurl"));// 皮肤图片地址
                String downloadPath = cursor.getString(cursor
                        .getColumnIndex("skin_download_filepath"));// 本地存储路径

                skin.setId(id);
                skin.setTitle(title);
                skin.setImageUrl(imageUrl);
                skin.setSkinTitle(skinTitle);
                skin.setType(skinId1);
                skin.setDownloadPath(downloadPath);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // The method returns null whenever isCustom() is true on the result, whether or not a row
        // was found.
        return skin.isCustom() ? null : skin;
    }

    /**
     * Returns every row as a DownloadSkin in the order the query yields them, since no ORDER BY is
     * given. It returns null when the table is empty.
     */
    public List getAllSkins() {
        List<DownloadSkin> list = new ArrayList<DownloadSkin>();
        try {
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                Cursor cursor = db.query("download_skin", columns, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        DownloadSkin skin = new DownloadSkin();
                        int id = cursor.getInt(cursor.getColumnIndex("type_id"));// 类型ID
                        String title = cursor.getString(cursor.getColumnIndex("type_title"));// 类型标题
                        int skinId1 = cursor.getInt(cursor.getColumnIndex("skin_id"));// 皮肤ID
                        String skinTitle = cursor.getString(cursor.getColumnIndex("skin_title"));// 皮肤标题
                        String imageUrl = cursor.getString(cursor.getColumnIndex("skin_imageurl"));// 皮肤图片地址
                        String downloadPath = cursor.getString(cursor
                                .getColumnIndex("skin_download_filepath"));// 本地存储路径

                        skin.setId(id);
                        skin.setTitle(title);
                        skin.setImageUrl(imageUrl);
                        skin.setSkinTitle(skinTitle);
                        skin.setType(skinId1);
                        skin.setDownloadPath(downloadPath);
                        list.add(skin);
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }

                return list.size() == 0 ? null : list;
            }

        } catch (Exception e) {
            // A failure prints its stack trace and yields null, and the list gathered so far is
            // discarded.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空表格
     */
    public void clearSkins() {
        // Exceptions are printed and swallowed.
        try {
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("download_skin", null, null);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An id of 0 returns false without touching the database. Any other id matches skin_id and
     * returns true, even when no row matched.
     */
    public boolean deleteSkinById(int id) {
        if (id != 0) {
            String where = "skin_id=?";
            String[] idstr = new String[] { id + "" };
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("download_skin", where, idstr);
                if (db != null) {
                    db.close();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 保存皮肤
     * 
     * @param skin 皮肤
     */
    public boolean saveSkin(DownloadSkin skin) {
        if (skin == null) {
            return false;
        }
        try {
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues v = buildValues(skin);
                String where = "skin_id =? ";
                String[] id = new String[] { skin.getType() + "" };
                // Deleting rows with the same skin_id before inserting keeps at most one row per
                // skin_id, so saving again replaces the earlier entry.
                db.delete("download_skin", where, id);
                if (v != null) {
                    db.insert("download_skin", null, v);
                }
                if (db != null) {
                    db.close();
                }
                // The result of insert is not checked, so true only means that no exception was
                // thrown.
                return true;
            }

        } catch (Exception e) {
            // Unlike getAllSkins, this path prints nothing before returning false.
            return false;
        }
    }

}
