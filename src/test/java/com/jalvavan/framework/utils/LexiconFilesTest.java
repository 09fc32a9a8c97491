package com.jalvavan.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvavan.guangsuimenew.app.io.SignCodeReader;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconManager;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The lexicon files: first-start copy from assets, and the downloaded package check. */
@RunWith(RobolectricTestRunner.class)
public class LexiconFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetsAreCopiedOnceForEachLexiconVersion() throws Exception {
        ReflectionHelpers.setStaticField(SundriesSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LexiconManager.class, "instance", null);
        assertTrue(SundriesSettings.getInstance(context).isLexiconVersionChanged());
        assertTrue(LexiconManager.getInstance(context).initLexicon());
        File copy = new File(context.getFilesDir(), "dict/lexicon.txt");
        InputStream in = context.getAssets().open("dict/lexicon.txt");
        byte[] asset = in.readAllBytes();
        in.close();
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        assertTrue(new File(context.getFilesDir(), "user").isDirectory());
        assertFalse(SundriesSettings.getInstance(context).isLexiconVersionChanged());

        // Same version: the next start keeps the files it finds.
        Files.write(copy.toPath(), asset, java.nio.file.StandardOpenOption.APPEND);
        assertTrue(LexiconManager.getInstance(context).initLexicon());
        assertEquals(2 * asset.length, copy.length());
        assertFalse(AssetUtils.copyAssets(context, "no_such_dir", context.getFilesDir() + "/"));
    }

    @Test
    public void unpackedLexiconMatchesItsSignCodeUnlessChanged() throws Exception {
        String dir = StorageUtils.getSdCardPath() + "/GuangSu/lexicon/";
        File zip = new File(StorageUtils.createDir(dir), "abc.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("abc.gcel"));
        out.write("abc".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("abc.xml"));
        out.write("<Lexicon><SignCode> 900150983cd24fb0d6963f7d28e17f72\n</SignCode></Lexicon>".getBytes("UTF-8"));
        out.close();

        assertTrue(StorageUtils.unzip(zip.getPath(), dir));
        StorageUtils.deleteFile(zip.getPath());
        File gcel = new File(dir, "abc.gcel");
        String signCode = SignCodeReader.readSignCode(new File(dir, "abc.xml"));
        assertEquals(signCode.trim(), StorageUtils.getFileDigest(gcel));

        Files.write(gcel.toPath(), "abd".getBytes("UTF-8"));
        assertNotEquals(signCode.trim(), StorageUtils.getSignCode(gcel));
        assertFalse(StorageUtils.unzip(zip.getPath(), dir));
        assertFalse(StorageUtils.unzip(gcel.getPath(), dir));
    }
}
