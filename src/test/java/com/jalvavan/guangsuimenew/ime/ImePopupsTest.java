package com.jalvavan.guangsuimenew.ime;

import static com.jalvavan.JobHelpers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreviewActivity;
import com.jalvavan.guangsuimenew.app.db.ConventionalSymbolDao;
import com.jalvavan.guangsuimenew.ime.emoji.EmojiData;
import com.jalvavan.guangsuimenew.ime.listener.HeightManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Vector;

/**
 * The keyboard's popups, each opened as the keyboard opens it: a key or a toolbar button of the
 * running service's input view.
 */
@RunWith(RobolectricTestRunner.class)
public class ImePopupsTest {
    private final ImeHost kb = new ImeHost();

    @Before
    public void setUp() {
        kb.setUp();
        SettingActivity.setPinyinVerticalMode(RuntimeEnvironment.getApplication(), "26");
    }

    private void startPinyin() {
        ImeHost.setLastMode(0x23000000);
        kb.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    /** A popup field of the current keyboard (BaseInputMethod), laid out as its window would be. */
    private PopupWindow popup(String name) {
        return layout(ReflectionHelpers.getField(ReflectionHelpers.getField(kb.ime, "current"), name));
    }

    private static PopupWindow layout(PopupWindow p) {
        View root = p.getContentView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return p;
    }

    private static void tapAt(View v, float x, float y) {
        ImeHost.press(v, x, y, 20);
        idle();
    }

    /** Taps item i of a list view that keeps its item rectangles in itemRects. */
    private static void tapItem(View list, int i) {
        RectF r = (RectF) ((Vector<?>) ReflectionHelpers.getField(list, "itemRects")).get(i);
        tapAt(list, r.centerX() - list.getScrollX(), r.centerY());
    }

    private void toolbar(int id) {
        kb.inputView().findViewById(id).performClick();
        idle();
    }

    private static void click(View content, int id) {
        content.findViewById(id).performClick();
        idle();
    }

    private String text() {
        return kb.field.getText().toString();
    }

    @Test
    public void symbolPopupShowsKindsCommitsLocksAndKeepsRecentSymbols() {
        startPinyin();
        kb.tap("符号");
        PopupWindow p = popup("spellPopup");
        assertTrue(p.isShowing());
        View content = p.getContentView();
        tapItem(content.findViewById(R.id.HSTLV_popupWindowSymbol_symbolKinds), 2);
        View grid = content.findViewById(R.id.verticalTextListMultiColumn);
        String[] english = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.symbolKinds_english);
        tapItem(grid, 1);
        assertEquals(english[1], text());
        assertFalse(p.isShowing());
        kb.tap("符号");
        content.findViewById(R.id.imgBtn_popupWindowSymbol_lock).performClick();
        popup("spellPopup");
        tapItem(grid, 0);
        tapItem(grid, 1);
        assertTrue(p.isShowing());
        String[] recent = new ConventionalSymbolDao(RuntimeEnvironment.getApplication()).getSymbols();
        assertEquals(text().substring(text().length() - 1), recent[0]);
        assertEquals(text().substring(text().length() - 2, text().length() - 1), recent[1]);
    }

    @Test
    public void emojiPopupCommitsDeletesAndPages() {
        Context app = RuntimeEnvironment.getApplication();
        SettingActivity.setKeySoundSwitch(app, false);
        SettingActivity.setKeyVibrateSwitch(app, true);
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_emoji);
        PopupWindow p = popup("hintPopup");
        assertTrue(p.isShowing());
        View content = p.getContentView();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) content.findViewById(R.id.verticalIconListMultiColumnScrollView)).getChildAt(0);
        View grid = scroll.getChildAt(0);
        tapAt(grid, grid.getWidth() / 14f, grid.getWidth() / 14f);
        assertEquals(new String(Character.toChars(EmojiData.emojiCodePoints[0])), text());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
        View delete = content.findViewById(R.id.imgBtn_popupWindowEmoji_del);
        tapAt(delete, 1, 1);
        assertEquals("", text());
        content.findViewById(R.id.imgBtn_popupWindowEmoji_moveToNextPage).performClick();
        assertTrue(scroll.getScrollY() > 0);
        content.findViewById(R.id.imgBtn_popupWindowEmoji_moveToPrePage).performClick();
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void composingTextShowsAboveCandidatesAndMoreCandidatesGridCommits() {
        startPinyin();
        kb.tap("n", "i");
        View bar = kb.inputView().findViewById(R.id.candidateViewContainer);
        PopupWindow chars = ReflectionHelpers.getField(bar, "inputCharsPopup");
        assertTrue(chars.isShowing());
        View composing = chars.getContentView().findViewById(R.id.composingTextView);
        String shown = "";
        for (String part : new String[] {"textBefore", "textUnderlined", "textAfter"}) {
            shown += ReflectionHelpers.getField(composing, part);
        }
        assertTrue(shown, shown.contains("ni"));
        String[] candidates = ReflectionHelpers.getField(bar, "candidates");
        assertTrue(candidates.length > 1);
        toolbar(R.id.iv_viewCandidateViewContainer_rightBtn);
        PopupWindow p = ReflectionHelpers.getField(bar, "candidatePopup");
        assertTrue(p.isShowing());
        layout(p);
        View content = p.getContentView();
        View scroll = content.findViewById(R.id.customScrollView);
        content.findViewById(R.id.imgBtn_popupWindowCandidate_moveToNextPage).performClick();
        int paged = scroll.getScrollY();
        content.findViewById(R.id.imgBtn_popupWindowCandidate_moveToPrePage).performClick();
        assertEquals(0, scroll.getScrollY());
        tapItem(content.findViewById(R.id.verticalTextListMultiColumn), 1);
        assertEquals(candidates[1], text());
        assertTrue("paged " + paged, candidates.length < 30 || paged > 0);
    }

    @Test
    public void textOperatePopupMovesSelectsCutsCopiesPastesAndDeletes() {
        startPinyin();
        kb.field.setText("hello");
        kb.field.setSelection(2);
        toolbar(R.id.iv_viewCandidateViewContainer_textOperate);
        PopupWindow p = popup("symbolPopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        click(c, R.id.imgBtn_popupWindowTextOperate_top);
        assertEquals(0, kb.field.getSelectionStart());
        click(c, R.id.imgBtn_popupWindowTextOperate_bottom);
        assertEquals(5, kb.field.getSelectionStart());
        click(c, R.id.imgBtn_popupWindowTextOperate_top);
        click(c, R.id.btn_popupWindowTextOperate_middle);
        click(c, R.id.imgBtn_popupWindowTextOperate_bottom);
        click(c, R.id.imgBtn_popupWindowTextOperate_bottom);
        assertEquals(5, kb.field.getSelectionEnd() - kb.field.getSelectionStart());
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_popupWindowTextOperate_cut).getVisibility());
        click(c, R.id.tv_popupWindowTextOperate_cut);
        assertEquals("", text());
        click(c, R.id.tv_popupWindowTextOperate_paste);
        assertEquals("hello", text());
        click(c, R.id.tv_popupWindowTextOperate_selectAll);
        assertEquals(5, kb.field.getSelectionEnd() - kb.field.getSelectionStart());
        click(c, R.id.tv_popupWindowTextOperate_copy);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clip.getPrimaryClip().getItemAt(0).getText().toString());
        kb.field.setSelection(5);
        tapAt(c.findViewById(R.id.tv_popupWindowTextOperate_del), 1, 1);
        assertEquals("hell", text());
    }

    @Test
    public void settingsPopupSwitchesFontNightSoundVibrationAndOpensScreens() {
        Context app = RuntimeEnvironment.getApplication();
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_setting);
        PopupWindow p = popup("emojiPopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        View font = c.findViewById(R.id.sw_popupWindowSetting_complexFont);
        tapAt(font, 1, 1);
        assertTrue(SettingActivity.isComplexFont(app));
        tapAt(c.findViewById(R.id.sw_popupWindowSetting_complexNight), 1, 1);
        assertTrue(SettingActivity.isNightMode(app));
        assertTrue(ImeSettings.getInstance(app).isAutoCapitalize());
        ((SeekBar) c.findViewById(R.id.sb_popupWindowSetting_keySoundVolume)).setProgress(60);
        assertEquals(0.6f, ImeSettings.getInstance(app).getKeySizeScale(), 0.001f);
        ((CompoundButton) c.findViewById(R.id.cb_popupWindowSetting_keySound)).setChecked(false);
        assertFalse(SettingActivity.isKeySoundSwitch(app));
        assertFalse(c.findViewById(R.id.sb_popupWindowSetting_keySoundVolume).isEnabled());
        ((CompoundButton) c.findViewById(R.id.cb_popupWindowSetting_vibrate)).setChecked(true);
        ((SeekBar) c.findViewById(R.id.sb_popupWindowSetting_vibrateTime)).setProgress(70);
        assertTrue(SettingActivity.isKeyVibrateSwitch(app));
        assertEquals(70, SettingActivity.getKeyVibrateTime(app));
        assertEquals(70, ImeSettings.getInstance(app).getKeyVibrateTime());
        c.findViewById(R.id.tv_popupWindowSetting_moreSet).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
        c.findViewById(R.id.tv_popupWindowSetting_skin).performClick();
        assertEquals(SkinPreviewActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void candidateTextSizeWindowSavesTheSizeTheCandidatesUse() {
        Context app = RuntimeEnvironment.getApplication();
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_setting);
        popup("emojiPopup").getContentView().findViewById(R.id.tv_popupWindowSetting_candidateTextSize).performClick();
        PopupWindow p = popup("tipPopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        ((SeekBar) c.findViewById(R.id.sb_popupWindowCandidateSizeChange_textSize)).setProgress(90);
        c.findViewById(R.id.btn_popupWindowCandidateSizeChange_confirm).performClick();
        assertFalse(p.isShowing());
        float size = ImeSettings.getInstance(app).getCandidateTextSize();
        assertEquals(size, SettingActivity.getCandidateTextSize(app, 0), 0.01f);
        View bar = ReflectionHelpers.getField(kb.inputView().findViewById(R.id.candidateViewContainer), "candidateView");
        assertEquals(size, ((Paint) ReflectionHelpers.getField(bar, "paint")).getTextSize(), 0.01f);
    }

    @Test
    public void keyboardHeightAdjustmentDragScalesTheKeyboard() {
        startPinyin();
        int before = kb.inputView().getMeasuredHeight();
        toolbar(R.id.iv_viewCandidateViewContainer_setting);
        popup("emojiPopup").getContentView().findViewById(R.id.tv_popupWindowSetting_adjustImeHeight).performClick();
        PopupWindow p = popup("suggestionPopup");
        assertTrue(p.isShowing());
        View top = p.getContentView().findViewById(R.id.adjustTopView);
        int boxTop = ReflectionHelpers.getField(top, "boxTop");
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, boxTop, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, boxTop - 60, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, boxTop - 60, 0));
        idle();
        assertTrue(HeightManager.getInstance(RuntimeEnvironment.getApplication()).getRatio() > 1f);
        assertTrue(kb.inputView().getMeasuredHeight() > before);
    }

    @Test
    public void modeSelectPopupHighlightsTheCurrentLayoutAndKeepsTheChoice() {
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_imeSelect);
        PopupWindow p = popup("optionPopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        float normal = ((TextView) c.findViewById(R.id.tv_popupWindowImeSelect_wubiSkb)).getTextSize();
        assertTrue(((TextView) c.findViewById(R.id.tv_popupWindowImeSelect_pinYinQwertySkb)).getTextSize() > normal);
        c.findViewById(R.id.iv_popupWindowImeSelect_wubiSkb).performClick();
        idle();
        assertEquals(0x24000000, kb.keyboardType());
        assertFalse(p.isShowing());
        kb.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        assertEquals(0x24000000, kb.keyboardType());
    }

    @Test
    public void slipGestureCyclesTheChineseLayouts() {
        startPinyin();
        View skb = kb.inputView().findViewById(56);
        float w = skb.getWidth();
        long t = SystemClock.uptimeMillis();
        skb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
        skb.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, w * 0.5f, 100, 0));
        skb.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
        // Robolectric's ViewFlipper shows the new keyboard without its slide; Android plays it.
        ViewFlipper flipper = (ViewFlipper) skb;
        flipper.getCurrentView().startAnimation(flipper.getInAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0x24000000, kb.keyboardType());
    }
}
