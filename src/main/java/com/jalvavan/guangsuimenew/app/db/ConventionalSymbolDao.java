/*
 * Stores symbol strings in the conventional_symbol table and returns them newest first.
 * insertSymbols writes a batch in one transaction with falling timestamps, so the batch reads back
 * in its given order. replaceSymbol moves one symbol to the front by deleting it and reinserting
 * it with the current time. getSymbols reads every row ordered by _time. Each method opens the
 * database from this instance's ImeDatabaseHelper and closes it before returning.
 */
package com.jalvavan.guangsuimenew.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvavan.framework.base.ManagerBase;

public class ConventionalSymbolDao extends ManagerBase {
    /** 符号表 */
    public static String createSql = "create table conventional_symbol(_auto_id INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "_symbol text,_time text)";
    /**
     * Only _symbol is read, so getSymbols takes it as column 0.
     */
    private static final String[] columns = new String[] { "_symbol" };

    private ImeDatabaseHelper helper;
    private Context context;

    /**
     * Static, so one lock is shared by all instances of this class; only insertSymbols takes it.
     */
    private static final byte[] lock = new byte[0];

    public ConventionalSymbolDao(Context context) {
        this.context = context;
        helper = new ImeDatabaseHelper(this.context);
    }

    /**
     * A null symbol gives null, and callers skip the row.
     */
    public ContentValues buildValues(String symbol, long time) {
        ContentValues v = null;
        if (symbol == null) {
            return v;
        }

        v = new ContentValues();
        v.put("_symbol", symbol);
        v.put("_time", time);
        return v;
    }

    public void insertSymbols(String[] symbols) {
        if (symbols == null || symbols.length <= 0) {
            return;
        }

        synchronized (lock) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            long start = System.currentTimeMillis();
            for (int i = 0; i < symbols.length; i++) {
                String symbol = symbols[i];
                // The first element gets the largest time: with 3 symbols and start 1000 the times
                // are 1003, 1002 and 1001. getSymbols sorts by _time desc, so it returns them in
                // array order. Null entries are skipped.
                ContentValues v = buildValues(symbol, start + symbols.length - i);
                if (v != null) {
                    db.insert("conventional_symbol", null, v);
                }
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    public String[] getSymbols() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        String[] datas = null;
        cursor = db.query("conventional_symbol", columns, null, null, null, null, "_time desc");
        // When the table is empty the method returns null, not an empty array.
        int count = cursor.getCount();
        if (count > 0) {
            datas = new String[count];
            // count is reused here as the write index, and the length check keeps it inside the
            // array.
            for (cursor.moveToFirst(), count = 0; !cursor.isAfterLast()
                    && count < datas.length; cursor.moveToNext(), count++) {
                String symbol = null;

                symbol = cursor.getString(0);
                datas[count] = symbol;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return datas;
    }

    public void replaceSymbol(String symbol) {
        if (symbol == null) {
            return;
        }

        // Every row with this symbol is deleted first, which leaves a single row for it, stamped
        // with the current time so it sorts first.
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = "_symbol=?";
        String[] whereValue = new String[] { symbol };
        // 先删除原来的
        db.delete("conventional_symbol", where, whereValue);

        // 在执行插入操作
        ContentValues v = buildValues(symbol, System.currentTimeMillis());
        if (v != null) {
            db.insert("conventional_symbol", null, v);
        }

        db.close();
    }
}
