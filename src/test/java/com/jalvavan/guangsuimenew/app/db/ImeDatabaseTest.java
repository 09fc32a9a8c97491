package com.jalvavan.guangsuimenew.app.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared database: its tables on install and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class ImeDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new TreeSet<>();
        // Leaves out the tables SQLite and Android add themselves, so only the app's own tables
        // are compared.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'"
                + " and name not like 'sqlite%' and name <> 'android_metadata'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /**
     * A fresh install must create all five tables, and so must an upgrade from a version-1 file
     * that holds only the first two.
     */
    @Test
    public void installAndUpgradeFromVersionOneGiveAllTables() {
        Set<String> all = new TreeSet<>(Set.of("conventional_symbol", "everyday_gather_data",
                "custom_skin", "download_skin", "type_record_data"));
        assertEquals(all, tables(new ImeDatabaseHelper(context).getReadableDatabase()));

        File old = context.getDatabasePath("old_db");
        old.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(old, null);
        v1.execSQL(ConventionalSymbolDao.createSql);
        v1.execSQL(EverydayGatherDao.createSql);
        // Version 1 makes the helper run its upgrade from 1 rather than its create path when it
        // opens this file.
        v1.setVersion(1);
        v1.close();
        assertEquals(all, tables(new ImeDatabaseHelper(context, "old_db").getReadableDatabase()));
    }
}
