package com.jalvavan.guangsuimenew.ime.lexiconoperate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The lexicon engine (the DBSystem stand-in) as the program starts and calls it: LexiconManager
 * copies the lexicon from the assets and starts it, and the keyboards call LexiconApi.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconEngineTest {
    private Context context;
    private LexiconOperation lexicon;

    @Before
    public void setUp() {
        // The singletons outlive a test's application; start each test afresh.
        ReflectionHelpers.setStaticField(LexiconManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ImeSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SundriesSettings.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        assertTrue(LexiconManager.getInstance(context).initLexicon());
        lexicon = LexiconOperation.peekInstance();
    }

    private static List<String> list(String[] candidates) {
        return Arrays.asList(candidates);
    }

    @Test
    public void qwertyPinyinSegmentsAndPicksPartOfTheInput() {
        lexicon.setInputMethod(1);
        assertTrue(list(lexicon.queryNormal("nihao")).subList(0, 3).contains("你好"));
        assertEquals("ni'hao", lexicon.getCandSplit());
        assertTrue(list(lexicon.queryNormal("nh")).subList(0, 5).contains("你好"));
        assertEquals("西安", lexicon.queryNormal("xi'an")[0]);
        assertEquals("xi'an", lexicon.getCandSplit());

        // 你好 covers only part of nihaoma: the keyboard gets its pinyin and goes on with "ma"
        lexicon.queryNormal("nihaoma");
        assertFalse(lexicon.selectCandidate("你好", new String[0], ""));
        assertEquals("ni'hao", lexicon.getSelectCandPinyin("你好"));
        lexicon.queryNormal("ma");
        assertTrue(lexicon.selectCandidate("吗", new String[] {"你好"}, ""));
        assertEquals("你好吗", lexicon.queryNormal("nihaoma")[0]);
    }

    @Test
    public void nineKeyDigitsGiveSyllablesAndCandidates() {
        lexicon.setInputMethod(2);
        assertEquals("你好", lexicon.querySelect(null, "64426")[0]);
        assertEquals("ni'hao", lexicon.getCandSplit());
        List<String> first = list(lexicon.getFirstPinyinParse());
        assertEquals("ni", first.get(0));
        assertTrue(first.containsAll(Arrays.asList("mi", "m", "n", "o")));

        // a syllable picked from the side list fixes the start of the candidates
        String[] fixed = lexicon.querySelect("mi", "426");
        assertTrue(list(fixed).contains("米"));
        for (String c : fixed) {
            assertFalse(c.startsWith("你"));
        }
        assertTrue(lexicon.getCandSplit().startsWith("mi'"));
    }

    @Test
    public void wubiCodesGiveCandidatesWithCodeHints() {
        lexicon.setInputMethod(3);
        assertArrayEquals(new String[] {"你"}, lexicon.queryNormal("wqiy"));
        List<String> wq = list(lexicon.queryNormal("wq"));
        assertEquals("你", wq.get(0));
        assertTrue(wq.contains("你们wu"));
        assertEquals("中国", lexicon.queryNormal("khlg")[0]);
    }

    @Test
    public void pickedWordRanksHigherAndIsKeptInTheUserFolder() {
        lexicon.setInputMethod(1);
        List<String> before = list(lexicon.queryNormal("shi"));
        String word = before.get(6);
        assertTrue(lexicon.selectCandidate(word, new String[0], ""));
        assertTrue(list(lexicon.queryNormal("shi")).indexOf(word) < 6);

        String files = context.getFilesDir().getAbsolutePath();
        lexicon.initDatabase(files + "/dict/", files + "/user/", "/nonexistent/");
        lexicon.setInputMethod(1);
        assertTrue(list(lexicon.queryNormal("shi")).indexOf(word) < 6);
    }

    @Test
    public void contactsAreCandidatesAfterImportAndGoneAfterClear() {
        lexicon.setInputMethod(1);
        lexicon.importPhoneBook(new String[] {"欧阳娜娜", "Tom"});
        assertEquals("欧阳娜娜", lexicon.queryNormal("ouyangnana")[0]);
        lexicon.clearPhoneBook();
        assertFalse(list(lexicon.queryNormal("ouyangnana")).contains("欧阳娜娜"));
    }

    @Test
    public void cellLexiconWordsAreCandidatesAfterReload() throws Exception {
        String cellDir = StorageUtils.getStorageRoot() + "/GuangSu/lexicon/";
        new File(cellDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(cellDir + "test.gcel")) {
            out.write("光速输入法\tguang'su'shu'ru'fa\t100\n".getBytes(StandardCharsets.UTF_8));
        }
        lexicon.setInputMethod(1);
        assertFalse(list(lexicon.queryNormal("guangsushurufa")).contains("光速输入法"));
        lexicon.reloadCellDict(cellDir);
        assertEquals("光速输入法", lexicon.queryNormal("guangsushurufa")[0]);
    }

    @Test
    public void traditionalSettingAndPredictions() {
        lexicon.setInputMethod(1);
        ImeSettings.getInstance(context).setTraditionalChinese(true);
        assertEquals("中國", lexicon.queryNormal("zhongguo")[0]);
        assertTrue(list(lexicon.getThinkVectorCandNodes("中國")).contains("人"));
        ImeSettings.getInstance(context).setTraditionalChinese(false);
        assertEquals("中国", lexicon.queryNormal("zhongguo")[0]);
        assertTrue(list(lexicon.getThinkVectorCandNodes("你好")).contains("吗"));
    }
}
