/*
 * Stores TypeRecord values, each a time, key, text, _imet_ype and frequency, in the
 * type_record_data table. insertRecord writes one record through buildValues, getAllRecords
 * returns every non-empty record newest first, and clearRecords empties the table. No lock is
 * used, and each method opens and closes the database itself.
 */
package com.jalvavan.guangsuimenew.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;

import java.util.ArrayList;
import java.util.List;

public class TypeRecordDao  extends ManagerBase
{
    /** 打字记录表 */
    public static String createSql = "create table type_record_data(_auto_id INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "_time text,"+
            "_key text,"+
            "_text text,"+
            "_imet_ype text,"+
            "_frequency text)";

    /**
     * getAllRecords reads values by position 0 to 4, so reordering this array means changing the
     * getters there too.
     */
    private static final String[] columns = new String[] { "_time", "_key","_text","_imet_ype","_frequency" };

    private ImeDatabaseHelper helper;
    private Context context;

    public TypeRecordDao(Context context) {
        this.context = context;
        helper = new ImeDatabaseHelper(this.context);
    }

    /**
     * A null or empty record gives null, and insertRecord then writes nothing.
     */
    public ContentValues buildValues(TypeRecord record) {
        ContentValues v = null;
        if (record == null || record.isEmpty()) {
            return v;
        }

        v = new ContentValues();
        long time = record.getTime();
        v.put("_time", time);

        String key = record.getKey();
        v.put("_key", key);
        String text = record.getText();
        v.put("_text", text);
        String imetype = record.getImeType();
        v.put("_imet_ype", imetype);
        long frequency = record.getFrequency();
        v.put("_frequency", frequency);
        return v;
    }

    /**
     * When no usable rows exist, the method returns an empty list, not null. Rows whose rebuilt
     * record is empty are skipped.
     */
    public List getAllRecords() {
        List recordList = new ArrayList();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        cursor = db.query("type_record_data", columns, null, null, null, null, "_time desc");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            TypeRecord record = new TypeRecord();
            record.setTime(cursor.getLong(0));
            record.setKey(cursor.getString(1));
            record.setText(cursor.getString(2));
            record.setImeType(cursor.getString(3));
            record.setFrequency(cursor.getLong(4));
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
        db.delete("type_record_data", null, null);
        db.close();
    }

    public void insertRecord(TypeRecord myGather) {
        // A null or empty record returns before the database is opened.
        if (myGather == null || myGather.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues v = buildValues(myGather);

        if (v != null) {
            db.insert("type_record_data", null, v);
        }

        db.close();
    }

}
