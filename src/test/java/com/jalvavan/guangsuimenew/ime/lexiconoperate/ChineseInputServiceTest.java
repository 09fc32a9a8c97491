package com.jalvavan.guangsuimenew.ime.lexiconoperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.app.LexiconDataManager;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.app.db.TypeRecordDao;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;
import com.jalvavan.guangsuimenew.ime.GuangSuImeService;
import com.jalvavan.guangsuimenew.ime.settings.LastModeSettings;
import com.jalvavan.guangsuimenew.ime.widget.IconSelectListener;
import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextList;
import com.jalvavan.guangsuimenew.ime.widget.ScrollCandidateView;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyRow;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboard2;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chinese input through the running service and the real lexicon engine: keys are touched on the
 * keyboard view and the text arrives in an EditText.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseInputServiceTest {
    private GuangSuImeService ime;
    private EditText field;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The app's singletons outlive a test's application; start each test afresh.
        for (String name : new String[] {"ImeSettings", "ImeLayoutMetrics", "KeySoundPlayer", "KeyboardSkin",
                "ImeKeyboardManager", "listener.HeightManager", "settings.SundriesSettings",
                "settings.LastModeSettings", "widget.softkeyboardview.KeyboardCache",
                "lexiconoperate.LexiconManager"}) {
            Class<?> c = Class.forName("com.jalvavan.guangsuimenew.ime." + name);
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        ReflectionHelpers.setStaticField(LexiconDataManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        SettingActivity.setPinyinVerticalMode(app, "26");
    }

    private void start(int mode) {
        LastModeSettings.getInstance(app).setLastImeMode(mode);
        ime = Robolectric.setupService(GuangSuImeService.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.setContentView(field);
        field.requestFocus();
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged",
                ClassParameter.from(boolean.class, true));
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        ime.onStartInputView(info, false);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View inputView() {
        View view = ReflectionHelpers.getField(ime, "mInputView");
        assertNotNull(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static <T> void views(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private void tap(String... labels) {
        for (String label : labels) {
            List<SoftKeyboardView> keyboards = new ArrayList<>();
            views(inputView(), SoftKeyboardView.class, keyboards);
            SoftKeyboardView view = null;
            SoftKey key = null;
            for (SoftKeyboardView v : keyboards) {
                SoftKeyboard2 skb = v.getSoftKeyboard();
                for (int r = 0; key == null && skb != null && r < skb.getRowCount(); r++) {
                    KeyRow row = skb.getRow(r);
                    for (int k = 0; key == null && row != null && k < row.keys.size(); k++) {
                        SoftKey s = (SoftKey) row.keys.get(k);
                        if (label.equals(s.getLabel()) || label.equals("#" + s.getCode())) {
                            view = v;
                            key = s;
                        }
                    }
                }
            }
            assertNotNull("no key " + label, key);
            float x = (int) ReflectionHelpers.getField(key, "left") + key.getWidth() / 2f;
            float y = (int) ReflectionHelpers.getField(key, "top") + key.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            tap(c == '\'' ? "#-16" : String.valueOf(c));
        }
    }

    private ScrollCandidateView candidateRow() {
        List<ScrollCandidateView> rows = new ArrayList<>();
        views(inputView(), ScrollCandidateView.class, rows);
        assertFalse(rows.isEmpty());
        return rows.get(0);
    }

    private List<String> candidates() {
        String[] c = ReflectionHelpers.getField(candidateRow(), "candidates");
        return c == null ? new ArrayList<String>() : Arrays.asList(c);
    }

    /** Picks a candidate as a touch on the candidate row does. */
    private void pick(String text) {
        int index = candidates().indexOf(text);
        assertTrue(text + " in " + candidates(), index >= 0);
        IconSelectListener listener = ReflectionHelpers.getField(candidateRow(), "listener");
        listener.onItemSelected(index, text);
        idle();
    }

    /** The side list of the nine-key keyboard, and a touch on one of its entries. */
    private List<String> syllables() {
        List<VerticalTextList> lists = new ArrayList<>();
        views(inputView(), VerticalTextList.class, lists);
        assertFalse(lists.isEmpty());
        return Arrays.asList((String[]) ReflectionHelpers.getField(lists.get(0), "texts"));
    }

    private void pickSyllable(String syllable) {
        List<VerticalTextList> lists = new ArrayList<>();
        views(inputView(), VerticalTextList.class, lists);
        IndexTextListener listener = ReflectionHelpers.getField(lists.get(0), "listener");
        listener.onIndexText(syllables().indexOf(syllable), syllable);
        idle();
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
        assertEquals("你好 nihao 1", record.getText() + " " + record.getKey() + " " + record.getImeType());

        type("nihaoma");
        pick("你好");
        assertEquals("你好", text());
        assertEquals("吗", candidates().get(0));
        pick("吗");
        assertEquals("你好你好吗", text());

        type("xi'an");
        assertEquals("西安", candidates().get(0));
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
        SettingActivity.setComplexFont(app, true);
        type("zhongguo");
        assertEquals("中國", candidates().get(0));
    }

    @Test
    public void aPickedWordRanksHigherNextTime() {
        start(0x23000000);
        type("shi");
        String word = candidates().get(6);
        pick(word);
        type("shi");
        assertTrue(candidates().indexOf(word) < 6);
    }

    @Test
    public void contactsAndCellLexiconsAddCandidates() throws Exception {
        start(0x23000000);
        LexiconOperation.getInstance().importPhoneBook(new String[] {"欧阳娜娜"});
        type("ouyangnana");
        assertEquals("欧阳娜娜", candidates().get(0));
        pick("欧阳娜娜");
        LexiconOperation.getInstance().clearPhoneBook();
        type("ouyangnana");
        assertFalse(candidates().contains("欧阳娜娜"));
        tap("#66");

        String cellDir = StorageUtils.getStorageRoot() + "/GuangSu/lexicon/";
        new File(cellDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(cellDir + "test.gcel")) {
            out.write("光速输入法\tguang'su'shu'ru'fa\t100\n".getBytes(StandardCharsets.UTF_8));
        }
        LexiconOperation.getInstance().reloadCellDict(cellDir);
        type("guangsushurufa");
        assertEquals("光速输入法", candidates().get(0));
    }
}
