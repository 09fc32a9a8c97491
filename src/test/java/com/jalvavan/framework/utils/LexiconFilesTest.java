package com.jalvavan.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconManager;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The lexicon files: first-start copy from assets, and the readiness that reports it. */
@RunWith(RobolectricTestRunner.class)
public class LexiconFilesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetsAreCopiedOnceForEachLexiconVersion() throws Exception {
        // Clearing the singletons makes both rebuild with this test's context and read the stored
        // version afresh, so a version change shows before the first copy.
        ReflectionHelpers.setStaticField(SundriesSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(LexiconManager.class, "instance", null);
        assertTrue(SundriesSettings.getInstance(context).isLexiconVersionChanged());
        assertFalse(LexiconManager.getInstance(context).isLexiconReady());
        // initLexicon copies the assets and reports success; readiness follows from it.
        assertTrue(LexiconManager.getInstance(context).initLexicon());
        assertTrue(LexiconManager.getInstance(context).isLexiconReady());
        File copy = new File(context.getFilesDir(), "dict/lexicon.txt");
        InputStream in = context.getAssets().open("dict/lexicon.txt");
        byte[] asset = in.readAllBytes();
        in.close();
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        assertTrue(new File(context.getFilesDir(), "user").isDirectory());
        // A finished copy stores the lexicon version, so the change flag drops.
        assertFalse(SundriesSettings.getInstance(context).isLexiconVersionChanged());

        // Same version: the next start keeps the files it finds.
        Files.write(copy.toPath(), asset, java.nio.file.StandardOpenOption.APPEND);
        assertTrue(LexiconManager.getInstance(context).initLexicon());
        // The doubled file is untouched by the second start: 2 × the asset's length.
        assertEquals(2 * asset.length, copy.length());
        // A missing asset directory makes copyAssets report false.
        assertFalse(AssetUtils.copyAssets(context, "no_such_dir", context.getFilesDir() + "/"));
    }
}
