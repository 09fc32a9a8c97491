package com.jalvavan.guangsuimenew.app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.guangsuimenew.app.TypeRecordManager;
import com.jalvavan.guangsuimenew.app.customskin.CustomSkin;
import com.jalvavan.guangsuimenew.app.customskin.DownloadSkin;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The shared database: its tables on install and upgrade, and what each Dao stores and reads. */
@RunWith(RobolectricTestRunner.class)
public class ImeDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new TreeSet<>();
        Cursor c = db.rawQuery("select name from sqlite_master where type='table'"
                + " and name not like 'sqlite%' and name <> 'android_metadata'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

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
        v1.setVersion(1);
        v1.close();
        assertEquals(all, tables(new ImeDatabaseHelper(context, "old_db").getReadableDatabase()));
    }

    @Test
    public void typingIsCountedPerDay() {
        ReflectionHelpers.setStaticField(TypeRecordManager.class, "instance", null);
        TypeRecordManager manager = TypeRecordManager.getInstance(context);
        manager.appendRecord("abc");
        manager.appendRecord(" ");
        manager.appendRecord("de");
        manager.save();
        EverydayGatherDao dao = new EverydayGatherDao(context);
        assertEquals(5, dao.getRecordByTime(TimeUtils.getTodayTime()).getTypeNumber());
        // today is still open: the past-days list ends before it
        assertEquals(0, manager.getRecords(1).size());
        long today = TimeUtils.getTodayTime();
        assertEquals(1, dao.getRecordsBetween(today, TimeUtils.getTimeDaysAgo(-1)).size());
    }

    @Test
    public void symbolsAndTypeRecordsRoundTrip() {
        ConventionalSymbolDao symbols = new ConventionalSymbolDao(context);
        symbols.insertSymbols(new String[] {",", "."});
        symbols.replaceSymbol(".");
        assertArrayEquals(new String[] {".", ","}, symbols.getSymbols());

        TypeRecordDao records = new TypeRecordDao(context);
        TypeRecord record = new TypeRecord();
        record.setTime(5);
        record.setKey("nh");
        record.setText("你好");
        record.setImeType("pinyin");
        record.setFrequency(2);
        records.insertRecord(record);
        record.setKey("");
        records.insertRecord(record);
        List all = records.getAllRecords();
        assertEquals(1, all.size());
        assertEquals("你好", ((TypeRecord) all.get(0)).getText());
    }

    @Test
    public void skinsRoundTrip() throws Exception {
        File dir = new File(context.getFilesDir(), "skin/customSkin/1/");
        dir.mkdirs();
        new File(dir, "cutom_preview.jpg").createNewFile();
        new File(dir, "custom_background_portrait.jpg").createNewFile();
        CustomSkin custom = new CustomSkin();
        custom.setPath(dir.getPath() + "/");
        custom.setTextColor(3);
        CustomSkinDao customDao = new CustomSkinDao(context);
        customDao.saveSkin(custom);
        assertEquals(3, customDao.getSkinByName(custom.getName()).getTextColor());
        assertNull(customDao.getSkinById(99));

        DownloadSkin skin = new DownloadSkin();
        skin.setSkinId(7);
        skin.setSkinTitle("Ocean");
        skin.setDownloadPath("/x/ocean.zip");
        DownloadSkinDao downloadDao = new DownloadSkinDao(context);
        downloadDao.saveSkin(skin);
        downloadDao.saveSkin(skin);
        List saved = downloadDao.getAllSkins();
        assertEquals(1, saved.size());
        assertEquals("/x/ocean.zip", ((DownloadSkin) saved.get(0)).getDownloadPath());
    }
}
