package com.jalvavan.guangsuimenew.ime.lexiconoperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The rules of the lexicon engine (the DBSystem stand-in) that the keyboards rest on, started as
 * the program starts it: LexiconManager copies the lexicon from the assets and initialises it.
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
    public void pinyinSplitsAbbreviatesAndLearnsAPhraseMadeOfPartialPicks() {
        lexicon.setInputMethod(1);
        assertTrue(list(lexicon.queryNormal("nh")).subList(0, 5).contains("你好"));
        assertEquals("n'h", lexicon.getCandSplit());
        lexicon.queryNormal("nihaoma");
        assertEquals("ni'hao'ma", lexicon.getCandSplit());

        assertFalse(lexicon.selectCandidate("你好", new String[0], ""));
        assertEquals("ni'hao", lexicon.getSelectCandPinyin("你好"));
        lexicon.queryNormal("ma");
        assertTrue(lexicon.selectCandidate("吗", new String[] {"你好"}, ""));
        assertEquals("你好吗", lexicon.queryNormal("nihaoma")[0]);
    }

    @Test
    public void nineKeyFixedSyllableNarrowsAndTheSplitStartsWithIt() {
        lexicon.setInputMethod(2);
        lexicon.querySelect(null, "94664");
        assertTrue(list(lexicon.getFirstPinyinParse()).containsAll(Arrays.asList("zhong", "zh", "w", "x", "y", "z")));
        String[] fixed = lexicon.querySelect("zh", "664");
        assertEquals("中", fixed[0]);
        assertEquals("zhong", lexicon.getCandSplit());
        // partial pick: the spelled letters tell the keyboard how many digits were used
        lexicon.querySelect(null, "9466448");
        assertFalse(lexicon.selectCandidate("中", new String[0], ""));
        assertEquals("zhong", lexicon.getSelectCandPinyin("中"));
    }

    @Test
    public void wubiPrefixCandidatesCarryTheRestOfTheirCode() {
        lexicon.setInputMethod(3);
        List<String> wq = list(lexicon.queryNormal("wq"));
        assertEquals("你", wq.get(0));
        assertTrue(wq.contains("你们wu"));
        assertEquals(list(new String[] {"你"}), list(lexicon.queryNormal("wqiy")));
    }

    @Test
    public void pickedWordsAndContactsAreKeptInTheUserFolder() {
        lexicon.setInputMethod(1);
        String word = lexicon.queryNormal("shi")[6];
        assertTrue(lexicon.selectCandidate(word, new String[0], ""));
        lexicon.importPhoneBook(new String[] {"欧阳娜娜"});

        String files = context.getFilesDir().getAbsolutePath();
        lexicon.initDatabase(files + "/dict/", files + "/user/", "/nonexistent/");
        lexicon.setInputMethod(1);
        assertTrue(list(lexicon.queryNormal("shi")).indexOf(word) < 6);
        assertEquals("欧阳娜娜", lexicon.queryNormal("ouyangnana")[0]);
    }

    @Test
    public void traditionalTextGetsTraditionalPredictions() {
        ImeSettings.getInstance(context).setTraditionalChinese(true);
        assertTrue(list(lexicon.getThinkVectorCandNodes("頭")).contains("髮"));
    }
}
