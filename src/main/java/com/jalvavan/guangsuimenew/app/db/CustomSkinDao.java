/*
 * Persists CustomSkin objects in the custom_skin table. buildValues maps their fields to columns,
 * and three readers rebuild objects from rows the same way. saveSkin uses skin_name as the key by
 * deleting rows with that name before inserting. getAllSkins also prunes rows whose background
 * file is gone, deleting the row and the folder that held the file. Every database access runs
 * under the class-wide lock and opens and closes the database from this instance's helper.
 */
package com.jalvavan.guangsuimenew.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.app.customskin.CustomSkin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomSkinDao extends ManagerBase {
    /** 自定义皮肤表 */
    public static String createSql = "create table custom_skin(_customskin_id INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "skin_name text,brightness text," + "keyalphe text,textcolor text,type text,"
            + "thumb text,bgpath text)";
    /**
     * Readers look columns up by name with getColumnIndex, so the order here does not matter.
     */
    private static final String[] columns = new String[] { "_customskin_id", "skin_name",
            "brightness", "keyalphe", "textcolor", "type", "bgpath", "thumb" };

    private ImeDatabaseHelper helper;
    private Context context;

    /**
     * Static, so one lock covers all instances of this class.
     */
    private static final byte[] lock = new byte[0];

    public CustomSkinDao(Context context) {
        this.context = context;
        helper = new ImeDatabaseHelper(this.context);
    }

    /**
     * A null skin gives null. getSkinId is written to the type column, and the readers return that
     * value through setSkinId.
     */
    public ContentValues buildValues(CustomSkin skin) {
        ContentValues v = null;
        if (skin == null) {
            return v;
        }
        v = new ContentValues();
        v.put("skin_name", skin.getName());
        v.put("brightness", skin.getBrightness());
        v.put("keyalphe", skin.getKeyAlpha());
        v.put("textcolor", skin.getTextColor());
        v.put("type", skin.getSkinId());
        v.put("bgpath", skin.getPath());
        v.put("thumb", skin.getPreviewPath());
        return v;
    }

    /**
     * Matches the auto-increment id, compared as a string.
     */
    public CustomSkin getSkinById(int skinId) {
        CustomSkin skin = new CustomSkin();
        String where = "_customskin_id=?";
        String[] whereValue = new String[] { skinId + "" };
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query("custom_skin", columns, where, whereValue, null, null, null);
            // When no row matches, skin keeps the state the no-argument constructor gave it.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int _id = cursor.getInt(cursor.getColumnIndex("_customskin_id"));// 皮肤ID
                String name = cursor.getString(cursor.getColumnIndex("skin_name"));// 皮肤标题
                int brightness = cursor.getInt(cursor.getColumnIndex("brightness"));// 亮度
                int keyAlpa = cursor.getInt(cursor.getColumnIndex("keyalphe"));// 按键透明度
                int textColor = cursor.getInt(cursor.getColumnIndex("textcolor"));// 字体颜色
                int type = cursor.getInt(cursor.getColumnIndex("type"));// 皮肤类型
                String bgpath = cursor.getString(cursor.getColumnIndex("bgpath"));// 皮肤背景路径

                // The row id goes to setType and the type column goes to setSkinId, which mirrors
                // buildValues.
                skin.setType(_id);
                skin.setName(name);
                skin.setBrightness(brightness);
                skin.setKeyAlpha(keyAlpa);
                skin.setTextColor(textColor);
                skin.setPath(bgpath);
                skin.setSkinId(type);
                skin.setPreviewPath(cursor.getString(cursor.getColumnIndex("thumb")));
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
     * 清空表格
     */
    public void clearSkins() {
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("custom_skin", null, null);
            db.close();
        }

    }

    /**
     * An id of 0 returns false without touching the database. Any other id returns true, even when
     * no row matched.
     */
    public boolean deleteSkinById(int skinId) {
        if (skinId != 0) {
            String where = "_customskin_id=?";
            String[] id = new String[] { skinId + "" };
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("custom_skin", where, id);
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
    public boolean saveSkin(CustomSkin skin) {
        if (skin == null) {
            return false;
        }
        try {
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                String where = "skin_name =? ";
                ContentValues v = buildValues(skin);
                String[] id = new String[] { skin.getName() };
                // Deleting rows with the same name first leaves one row per name, so saving an
                // existing name replaces that row and gives it a new auto id.
                db.delete("custom_skin", where, id);
                if (v != null) {
                    db.insert("custom_skin", null, v);
                }
                if (db != null) {
                    db.close();
                }
                // The result of insert is not checked, so true only means that no exception was
                // thrown.
                return true;
            }

        } catch (Exception e) {
            // Any exception, including one thrown while opening the database, returns false.
            return false;
        }
    }

    /**
     * Builds a skin from a row in the same way as getSkinById, but matches on skin_name. Only the
     * first row the query returns is used.
     */
    public CustomSkin getSkinByName(String name) {
        CustomSkin skin = new CustomSkin();
        String where = "skin_name=?";
        String[] whereValue = new String[] { name };
        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.query("custom_skin", columns, where, whereValue, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int _id = cursor.getInt(cursor.getColumnIndex("_customskin_id"));// 皮肤ID
                String skinName = cursor.getString(cursor.getColumnIndex("skin_name"));// 皮肤标题
                int brightness = cursor.getInt(cursor.getColumnIndex("brightness"));// 亮度
                int keyAlpa = cursor.getInt(cursor.getColumnIndex("keyalphe"));// 按键透明度
                int textColor = cursor.getInt(cursor.getColumnIndex("textcolor"));// 字体颜色
                int type = cursor.getInt(cursor.getColumnIndex("type"));// 皮肤类型
                String bgpath = cursor.getString(cursor.getColumnIndex("bgpath"));// 皮肤背景路径

                skin.setType(_id);
                skin.setName(skinName);
                skin.setBrightness(brightness);
                skin.setKeyAlpha(keyAlpa);
                skin.setTextColor(textColor);
                skin.setPath(bgpath);
                skin.setSkinId(type);
                skin.setPreviewPath(cursor.getString(cursor.getColumnIndex("thumb")));
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return skin.isCustom() ? null : skin;
    }

    /**
     * Returns every stored skin whose background file exists, plus any skin named skinTitle. It
     * removes the other rows as a side effect.
     */
    public List getAllSkins(String skinTitle) {
        List<CustomSkin> list = new ArrayList<CustomSkin>();
        try {
            synchronized (lock) {
                SQLiteDatabase db = helper.getWritableDatabase();
                Cursor cursor = db.query("custom_skin", columns, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        CustomSkin skin = new CustomSkin();

                        int _id = cursor.getInt(cursor.getColumnIndex("_customskin_id"));// 皮肤ID
                        String skinName = cursor.getString(cursor.getColumnIndex("skin_name"));// 皮肤标题
                        int brightness = cursor.getInt(cursor.getColumnIndex("brightness"));// 亮度
                        int keyAlpa = cursor.getInt(cursor.getColumnIndex("keyalphe"));// 按键透明度
                        int textColor = cursor.getInt(cursor.getColumnIndex("textcolor"));// 字体颜色
                        int type = cursor.getInt(cursor.getColumnIndex("type"));// 皮肤类型
                        String bgpath = cursor.getString(cursor.getColumnIndex("bgpath"));// 皮肤背景路径

                        skin.setType(_id);
                        skin.setName(skinName);
                        skin.setBrightness(brightness);
                        skin.setKeyAlpha(keyAlpa);
                        skin.setTextColor(textColor);
                        skin.setPath(bgpath);
                        skin.setSkinId(type);
                        skin.setPreviewPath(cursor.getString(cursor.getColumnIndex("thumb")));

                        File file = new File(bgpath);
                        // A skin named skinTitle is kept even when its file is missing. Any other
                        // missing file gets its row deleted and its parent directory removed.
                        if (file.exists() || skinName.equals(skinTitle)) {
                            list.add(skin);
                        } else {
                            // This thread already holds lock, and Java monitors are reentrant, so
                            // the nested synchronized in deleteSkinById does not block.
                            deleteSkinById(_id);
                            String parentPath = file.getParent();
                            File parent = new File(parentPath);
                            if (parent.exists() && parent.isDirectory()) {
                                // Deletes the whole directory that contains bgpath, not just the
                                // file.
                                StorageUtils.deleteDirectory(parent);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            // An empty result becomes null rather than an empty list.
            return list.size() == 0 ? null : list;
        } catch (Exception e) {
            // Any exception in the query or the file handling also yields null, and the list
            // gathered so far is discarded.
            return null;
        }
    }
}
