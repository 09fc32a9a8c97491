package com.jalvavan.guangsuimenew.ime.lexiconoperate;

import static com.jalvavan.JobHelpers.dragScreen;
import static com.jalvavan.JobHelpers.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.app.db.TypeRecordDao;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;
import com.jalvavan.guangsuimenew.ime.ImeHost;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextList;
import com.jalvavan.guangsuimenew.ime.widget.ScrollCandidateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Chinese input through the running service and the real lexicon engine: keys are touched on the
 * keyboard view and the text arrives in an EditText.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChineseInputServiceTest extends ImeHost {
    private Context app;

    @Override
    @Before
    public void setUp() {
        // This override never calls ImeHost's setUp. It resets the shared singletons and the
        // keyboard and lexicon managers itself, so each test starts with a fresh engine.
        resetSingletons(SINGLETONS);
        resetSingletons("ime.ImeKeyboardManager", "ime.lexiconoperate.LexiconManager", "app.LexiconDataManager");
        app = RuntimeEnvironment.getApplication();
        SettingActivity.setPinyinVerticalMode(app, "26");
    }

    private void start(int mode) {
        setLastMode(mode);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_NULL);
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            // An apostrophe is typed as key "#-16", which keeps "xi'an" split into two syllables.
            tap(c == '\'' ? "#-16" : String.valueOf(c));
        }
    }

    private ScrollCandidateView candidateRow() {
        List<ScrollCandidateView> rows = views(inputView(), ScrollCandidateView.class);
        assertFalse(rows.isEmpty());
        return rows.get(0);
    }

    private List<String> candidates() {
        String[] c = ReflectionHelpers.getField(candidateRow(), "candidates");
        // A null array reads as an empty list, so the asserts in pick report a missing candidate
        // instead of throwing.
        return c == null ? new ArrayList<String>() : Arrays.asList(c);
    }

    /** Picks a candidate with a touch where the candidate row draws it, drawing the row along by finger first if need be. */
    private void pick(String text) {
        ScrollCandidateView row = candidateRow();
        for (int tries = 0; tries < 10; tries++) {
            // textRects starts at the candidate at dispStartIndex, so the list index is shifted by
            // it.
            int index = candidates().indexOf(text) - (int) ReflectionHelpers.getField(row, "dispStartIndex");
            assertTrue(text + " in " + candidates(), index >= 0);
            Vector<?> rects = ReflectionHelpers.getField(row, "textRects");
            RectF rect = index < rects.size() ? (RectF) rects.get(index) : null;
            // Tapped only when the rect's centre, less the row's scroll, falls inside the row.
            // Otherwise the row is dragged left by about half its width and the lookup runs again,
            // at most 10 times.
            if (rect != null && rect.centerX() - row.getScrollX() < row.getWidth()) {
                tapItem(row, "textRects", index);
                return;
            }
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            float y = at[1] + row.getHeight() / 2f;
            dragScreen(at[0] + row.getWidth() - 10, y, at[0] + row.getWidth() / 2f, y, 300);
            inputView();
        }
        throw new AssertionError(text + " never shows on the candidate row");
    }

    /** The side list of the nine-key keyboard, and a touch on one of its entries. */
    private List<String> syllables() {
        List<VerticalTextList> lists = views(inputView(), VerticalTextList.class);
        assertFalse(lists.isEmpty());
        return Arrays.asList((String[]) ReflectionHelpers.getField(lists.get(0), "texts"));
    }

    private void pickSyllable(String syllable) {
        tapItem(views(inputView(), VerticalTextList.class).get(0), "itemRects", syllables().indexOf(syllable));
    }

    private String text() {
        return field.getText().toString();
    }

    @Test
    public void pinyinQwertyOffersWordsAndKeepsTheRestOfAPartialPick() {
        start(0x23000000);
        type("nihao");
        assertTrue(candidates().subList(0, 3).contains("你好"));
        pick("你好");
        assertEquals("你好", text());
        // the pick is kept as a typing record
        TypeRecord record = (TypeRecord) new TypeRecordDao(app).getAllRecords().get(0);
        // Text, key and ime type are joined so one assert reports all three.
        assertEquals("你好 nihao 1", record.getText() + " " + record.getKey() + " " + record.getImeType());

        type("nihaoma");
        // Picking 你好 from "nihaoma" must leave "ma" composing, so 吗 leads the row.
        pick("你好");
        assertEquals("你好", text());
        assertEquals("吗", candidates().get(0));
        pick("吗");
        assertEquals("你好你好吗", text());

        type("xi'an");
        assertEquals("西安", candidates().get(0));
        // Key "#66" commits the typed letters as they stand, without the apostrophe.
        tap("#66");
        assertEquals("你好你好吗xian", text());
    }

    @Test
    public void pinyinNineKeyDigitsAndASyllableFromTheSideList() {
        SettingActivity.setPinyinVerticalMode(app, "9");
        start(0x22000000);
        tap("mno", "ghi", "ghi", "abc", "mno");
        assertEquals("你好", candidates().get(0));
        assertEquals("ni", syllables().get(0));

        // A syllable chosen from the side list replaces the first reading "ni", so 你好 must drop
        // out.
        pickSyllable("mi");
        assertFalse(candidates().contains("你好"));
        pick("米");
        assertEquals("好", candidates().get(0));
        tap("#62");
        assertEquals("米好", text());
    }

    @Test
    public void wubiCommitsAUniqueFourLetterCode() {
        start(0x24000000);
        type("wq");
        assertEquals("你", candidates().get(0));
        // The fourth letter completes a code with one match, which commits 你 without a pick.
        type("iy");
        assertEquals("你", text());
        type("khlg");
        assertEquals("你中国", text());
    }

    @Test
    public void predictionsFollowACommit() {
        start(0x23000000);
        type("nihao");
        pick("你好");
        assertTrue(candidates().toString(), candidates().contains("吗"));
        pick("吗");
        assertEquals("你好吗", text());
    }

    @Test
    public void traditionalSettingGivesTraditionalWords() {
        start(0x23000000);
        // Changed after start, so the setting must take effect on the next lookup.
        SettingActivity.setComplexFont(app, true);
        type("zhongguo");
        assertEquals("中國", candidates().get(0));
    }
}
