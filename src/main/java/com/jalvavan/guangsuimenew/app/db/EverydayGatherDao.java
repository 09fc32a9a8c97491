/*
 * Stores EverydayGatherData records, each a time and a _type_number value, in the
 * everyday_gather_data table, with _time as the lookup key. getRecordByTime reads by exact time,
 * getRecordsBetween reads a half-open time range, insertRecord adds a row and updateRecord
 * rewrites the rows at a given time. Records whose isEmpty() is true are never written and are
 * dropped when read. No lock is used, and each method opens and closes the database itself.
 */
package com.jalvavan.guangsuimenew.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.guangsuimenew.app.entity.EverydayGatherData;

import java.util.ArrayList;
import java.util.List;

public class EverydayGatherDao extends ManagerBase {
    /** 每日统计表 */
    public static String createSql = "create table everyday_gather_data(_auto_id INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "_time text,_type_number text)";

    /**
     * The readers take values by position: index 0 is _time and index 1 is _type_number.
     */
    private static final String[] columns = new String[] { "_time", "_type_number" };

    private ImeDatabaseHelper helper;
    private Context context;

    public EverydayGatherDao(Context context) {
        this.context = context;
        helper = new ImeDatabaseHelper(this.context);
    }

    /**
     * A null or empty record gives null, and insertRecord and updateRecord then do nothing.
     */
    public ContentValues buildValues(EverydayGatherData record) {
        ContentValues v = null;
        if (record == null || record.isEmpty()) {
            return v;
        }

        v = new ContentValues();
        long time = record.getTime();
        v.put("_time", time);

        long tn = record.getTypeNumber();
        v.put("_type_number", tn);
        return v;
    }

    public EverydayGatherData getRecordByTime(long time) {
        // A zero or negative time returns null without opening the database.
        if (time <= 0) {
            return null;
        }
        EverydayGatherData myGather = null;

        String where = "_time=?";
        String[] whereValue = new String[] { time + "" };

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.query("everyday_gather_data", columns, where, whereValue, null, null,
                "_time desc");
        // 取第一条非空记录
        for (cursor.moveToFirst(); !cursor.isAfterLast() && myGather == null; cursor.moveToNext()) {
            EverydayGatherData record = new EverydayGatherData();
            record.setTime(cursor.getLong(0));
            record.setTypeNumber(cursor.getLong(1));
            if (!record.isEmpty()) {
                myGather = record;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        // The result is null when no row has this time or every matching row is empty.
        return myGather;
    }

    /**
     * Start is inclusive and end is exclusive: for 100 and 200 a row at 100 is included and a row
     * at 200 is not. A non-positive bound gives null. Otherwise the result is a list, possibly
     * empty, ordered newest first.
     */
    public List getRecordsBetween(long startTime, long endTime) {
        if (startTime <= 0 || endTime <= 0) {
            return null;
        }

        List recordList = new ArrayList();
        String where = "_time>=? and _time<?";
        String[] whereValue = new String[] { startTime + "", endTime + "" };

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.query("everyday_gather_data", columns, where, whereValue, null, null,
                "_time desc");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            EverydayGatherData record = new EverydayGatherData();
            record.setTime(cursor.getLong(0));
            record.setTypeNumber(cursor.getLong(1));
            if (!record.isEmpty()) {
                recordList.add(record);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return recordList;
    }

    public void clearRecords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("everyday_gather_data", null, null);
        db.close();
    }

    public void insertRecord(EverydayGatherData myGather) {
        if (myGather == null || myGather.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues v = buildValues(myGather);

        if (v != null) {
            db.insert("everyday_gather_data", null, v);
        }

        db.close();
    }

    /**
     * Rewrites every row whose _time equals the record's time. If no row matches, nothing changes
     * and no row is inserted.
     */
    public void updateRecord(EverydayGatherData gather) {
        if (gather == null || gather.isEmpty()) {
            return;
        }

        String where = "_time=?";
        String[] whereValue = new String[] { gather.getTime() + "" };

        ContentValues v = buildValues(gather);
        if (v != null) {
            // 更新数据
            SQLiteDatabase db = helper.getWritableDatabase();
            db.update("everyday_gather_data", v, where, whereValue);
            db.close();
        }
    }
}
