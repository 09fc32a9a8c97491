package com.jalvavan.guangsuimenew.ime;

import static com.jalvavan.JobHelpers.dragScreen;
import static com.jalvavan.JobHelpers.idle;
import static com.jalvavan.JobHelpers.tap;
import static com.jalvavan.JobHelpers.tapAt;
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
import android.graphics.Rect;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The keyboard's popups, each opened as the keyboard opens it: a key or a toolbar button of the
 * running service's input view, in its window on a 720x1280 screen, touched where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImePopupsTest {
    /**
     * One host per test instance, so every test gets a fresh service and input field.
     */
    private final ImeHost kb = new ImeHost();

    @Before
    public void setUp() {
        kb.setUp();
        // Runs after the host's own setUp, so the pinyin keyboard that tests open always gets the
        // "26" setting, whatever an earlier test stored.
        SettingActivity.setPinyinVerticalMode(RuntimeEnvironment.getApplication(), "26");
    }

    private void startPinyin() {
        // The mode is stored before start so that start opens on it; the mode-select and slip
        // tests compare keyboardType() against constants of the same form.
        ImeHost.setLastMode(0x23000000);
        kb.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    /** A popup field of the current keyboard (BaseInputMethod), drawn in its window. */
    private PopupWindow popup(String name) {
        // "current" is read again on every call instead of being cached, so the popup always comes
        // from the keyboard that is current at that moment.
        return draw(ReflectionHelpers.getField(ReflectionHelpers.getField(kb.ime, "current"), name));
    }

    private static PopupWindow draw(PopupWindow p) {
        // Pending work runs first. Otherwise the root view may still have no size, and
        // Bitmap.createBitmap throws for a zero width or height.
        idle();
        View root = p.getContentView().getRootView();
        // Draws the whole popup window once. Taps below aim at rectangles the views keep
        // (itemRects, restoreRect, finishRect), which is why tests draw again before tapping them.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return p;
    }

    private void toolbar(int id) {
        tap(kb.inputView().findViewById(id));
    }

    private static void click(View content, int id) {
        tap(content.findViewById(id));
    }

    private String text() {
        return kb.field.getText().toString();
    }

    /** A finger on the seek bar at this fraction of its track. */
    private static void seek(View bar, float fraction) {
        // Padding is not part of the track. For a 600px bar with 20px padding on each side,
        // fraction 0.6 lands at 20 + 0.6 * 560 = 356px.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        tapAt(bar, bar.getPaddingLeft() + fraction * track, bar.getHeight() / 2f);
    }

    /** A finger on the middle of a rectangle that the view draws. */
    private static void tapRect(View v, String rect) {
        Rect r = ReflectionHelpers.getField(v, rect);
        tapAt(v, r.exactCenterX(), r.exactCenterY());
    }

    @Test
    public void symbolPopupShowsKindsCommitsLocksAndKeepsRecentSymbols() {
        startPinyin();
        kb.tap("符号");
        PopupWindow p = popup("symbolPopup");
        assertTrue(p.isShowing());
        View content = p.getContentView();
        // Item 2 of the kinds strip is expected to fill the grid from the symbolKinds_english
        // array, so grid item 1 commits english[1].
        ImeHost.tapItem(content.findViewById(R.id.HSTLV_popupWindowSymbol_symbolKinds), "itemRects", 2);
        View grid = content.findViewById(R.id.verticalTextListMultiColumn);
        String[] english = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.symbolKinds_english);
        ImeHost.tapItem(grid, "itemRects", 1);
        assertEquals(english[1], text());
        // Without the lock, one pick commits and also closes the popup.
        assertFalse(p.isShowing());
        kb.tap("符号");
        // The content view fetched before the popup closed is reused here, so the reopened popup
        // must keep the same views.
        click(content, R.id.imgBtn_popupWindowSymbol_lock);
        // Drawn again so the grid's itemRects are current before the two taps.
        popup("symbolPopup");
        ImeHost.tapItem(grid, "itemRects", 0);
        ImeHost.tapItem(grid, "itemRects", 1);
        // With the lock on, two picks in a row leave the popup open.
        assertTrue(p.isShowing());
        // Recent symbols are kept newest first. After picking "a" then "b", the text ends in "ab"
        // and recent starts with "b", "a".
        String[] recent = new ConventionalSymbolDao(RuntimeEnvironment.getApplication()).getSymbols();
        assertEquals(text().substring(text().length() - 1), recent[0]);
        assertEquals(text().substring(text().length() - 2, text().length() - 1), recent[1]);
        click(content, R.id.imgBtn_popupWindowSymbol_close);
        assertFalse(p.isShowing());
        // A keyboard key pressed after closing must not bring the popup back.
        kb.tap("#-4");
        assertFalse(p.isShowing());
    }

    @Test
    public void emojiPopupCommitsDeletesPagesAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Sound off and vibration on, so an emoji pick shows up as vibration time on the shadow
        // vibrator.
        SettingActivity.setKeySoundSwitch(app, false);
        SettingActivity.setKeyVibrateSwitch(app, true);
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_emoji);
        PopupWindow p = popup("emojiPopup");
        assertTrue(p.isShowing());
        View content = p.getContentView();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) content.findViewById(R.id.verticalIconListMultiColumnScrollView)).getChildAt(0);
        View grid = scroll.getChildAt(0);
        // Width/14 on both axes is the middle of the top-left cell when cells are width/7 square,
        // so the tap picks emojiCodePoints[0].
        tapAt(grid, grid.getWidth() / 14f, grid.getWidth() / 14f);
        // Character.toChars gives two chars for a code point above U+FFFF, so the expected text
        // may be a surrogate pair.
        assertEquals(new String(Character.toChars(EmojiData.emojiCodePoints[0])), text());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
        click(content, R.id.imgBtn_popupWindowEmoji_del);
        // One delete must remove the whole emoji, both halves of a surrogate pair, to leave the
        // field empty.
        assertEquals("", text());
        click(content, R.id.imgBtn_popupWindowEmoji_moveToNextPage);
        assertTrue(scroll.getScrollY() > 0);
        click(content, R.id.imgBtn_popupWindowEmoji_moveToPrePage);
        // Previous page must return exactly to the top, not merely scroll up.
        assertEquals(0, scroll.getScrollY());
        click(content, R.id.imgBtn_popupWindowEmoji_close);
        assertFalse(p.isShowing());
        kb.tap("#-4");
        assertFalse(p.isShowing());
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
        // The composing view keeps its text in three parts around the underline. Joined, they must
        // hold the typed letters wherever the underline falls.
        for (String part : new String[] {"textBefore", "textUnderlined", "textAfter"}) {
            shown += ReflectionHelpers.getField(composing, part);
        }
        assertTrue(shown, shown.contains("ni"));
        String[] candidates = ReflectionHelpers.getField(bar, "candidates");
        assertTrue(candidates.length > 1);
        // The right button of the candidate bar opens the popup with the grid of more candidates.
        toolbar(R.id.iv_viewCandidateViewContainer_rightBtn);
        PopupWindow p = ReflectionHelpers.getField(bar, "candidatePopup");
        assertTrue(p.isShowing());
        // Drawn before paging and picking, because the grid tap reads itemRects.
        View content = draw(p).getContentView();
        View scroll = content.findViewById(R.id.customScrollView);
        click(content, R.id.imgBtn_popupWindowCandidate_moveToNextPage);
        // Kept for the last assert, so the pick is still checked even when paging did not move.
        int paged = scroll.getScrollY();
        click(content, R.id.imgBtn_popupWindowCandidate_moveToPrePage);
        assertEquals(0, scroll.getScrollY());
        ImeHost.tapItem(content.findViewById(R.id.verticalTextListMultiColumn), "itemRects", 1);
        assertEquals(candidates[1], text());
        // A first page that holds every candidate cannot scroll. Only with 30 or more candidates
        // must paging have moved.
        assertTrue("paged " + paged, candidates.length < 30 || paged > 0);
    }

    @Test
    public void textOperatePopupMovesSelectsCutsCopiesPastesAndDeletes() {
        startPinyin();
        kb.field.setText("hello");
        kb.field.setSelection(2);
        toolbar(R.id.iv_viewCandidateViewContainer_textOperate);
        PopupWindow p = popup("textOperatePopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        click(c, R.id.imgBtn_popupWindowTextOperate_top);
        assertEquals(0, kb.field.getSelectionStart());
        click(c, R.id.imgBtn_popupWindowTextOperate_bottom);
        assertEquals(5, kb.field.getSelectionStart());
        click(c, R.id.imgBtn_popupWindowTextOperate_top);
        // Top puts the cursor at 0, then middle starts a selection there. The two bottom moves
        // must stretch it across all 5 chars of "hello".
        click(c, R.id.btn_popupWindowTextOperate_middle);
        click(c, R.id.imgBtn_popupWindowTextOperate_bottom);
        click(c, R.id.imgBtn_popupWindowTextOperate_bottom);
        assertEquals(5, kb.field.getSelectionEnd() - kb.field.getSelectionStart());
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_popupWindowTextOperate_cut).getVisibility());
        click(c, R.id.tv_popupWindowTextOperate_cut);
        assertEquals("", text());
        // Paste brings back the text that cut put on the clipboard.
        click(c, R.id.tv_popupWindowTextOperate_paste);
        assertEquals("hello", text());
        click(c, R.id.tv_popupWindowTextOperate_selectAll);
        assertEquals(5, kb.field.getSelectionEnd() - kb.field.getSelectionStart());
        click(c, R.id.tv_popupWindowTextOperate_copy);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Collapsed to the end so delete removes the one char before the cursor, not a selection.
        kb.field.setSelection(5);
        click(c, R.id.tv_popupWindowTextOperate_del);
        assertEquals("hell", text());
    }

    @Test
    public void textOperateDeleteRemovesACharacterWhenTheEditorGivesNoTextBeforeTheCursor() {
        startPinyin();
        // The editor here gives no text before the cursor, so delete cannot rely on reading it.
        kb.useFieldWithoutTextBeforeCursor("hello");
        toolbar(R.id.iv_viewCandidateViewContainer_textOperate);
        click(popup("textOperatePopup").getContentView(), R.id.tv_popupWindowTextOperate_del);
        assertEquals("hell", text());
    }

    @Test
    public void settingsPopupSwitchesFontNightSoundVibrationAndOpensScreens() {
        Context app = RuntimeEnvironment.getApplication();
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_setting);
        PopupWindow p = popup("settingPopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        click(c, R.id.sw_popupWindowSetting_complexFont);
        assertTrue(SettingActivity.isComplexFont(app));
        click(c, R.id.sw_popupWindowSetting_complexNight);
        assertTrue(SettingActivity.isNightMode(app));
        assertTrue(ImeSettings.getInstance(app).isNightMode());
        SeekBar volume = c.findViewById(R.id.sb_popupWindowSetting_keySoundVolume);
        // The stored volume is progress / 100; for example, progress 60 gives 0.6f.
        seek(volume, 0.6f);
        assertTrue(volume.getProgress() > 0);
        assertEquals(volume.getProgress() / 100f, ImeSettings.getInstance(app).getKeySoundVolume(), 0.001f);
        // Turning key sound off must also disable the volume bar.
        click(c, R.id.cb_popupWindowSetting_keySound);
        assertFalse(SettingActivity.isKeySoundSwitch(app));
        assertFalse(volume.isEnabled());
        click(c, R.id.cb_popupWindowSetting_vibrate);
        SeekBar time = c.findViewById(R.id.sb_popupWindowSetting_vibrateTime);
        seek(time, 0.7f);
        assertTrue(SettingActivity.isKeyVibrateSwitch(app));
        // The vibration time is saved as the raw progress, unlike the volume, which is scaled.
        assertEquals(time.getProgress(), SettingActivity.getKeyVibrateTime(app));
        assertEquals(time.getProgress(), ImeSettings.getInstance(app).getKeyVibrateTime());
        click(c, R.id.tv_popupWindowSetting_moreSet);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own activity, in order.
        assertEquals(SettingActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
        click(c, R.id.tv_popupWindowSetting_skin);
        assertEquals(SkinPreviewActivity.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void candidateTextSizeWindowSavesTheSizeTheCandidatesUse() {
        Context app = RuntimeEnvironment.getApplication();
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_setting);
        click(popup("settingPopup").getContentView(), R.id.tv_popupWindowSetting_candidateTextSize);
        PopupWindow p = popup("candidateSizePopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        seek(c.findViewById(R.id.sb_popupWindowCandidateSizeChange_textSize), 0.9f);
        click(c, R.id.btn_popupWindowCandidateSizeChange_confirm);
        assertFalse(p.isShowing());
        float size = ImeSettings.getInstance(app).getCandidateTextSize();
        // Read with default 0, so a size that was never saved fails against the size in use.
        assertEquals(size, SettingActivity.getCandidateTextSize(app, 0), 0.01f);
        View bar = ReflectionHelpers.getField(kb.inputView().findViewById(R.id.candidateViewContainer), "candidateView");
        // The candidate row's paint must take the new size at once, without restarting the
        // keyboard.
        assertEquals(size, ((Paint) ReflectionHelpers.getField(bar, "paint")).getTextSize(), 0.01f);
    }

    @Test
    public void keyboardHeightBoxOverTheKeyboardDragsRestoresAndCloses() {
        startPinyin();
        View keyboard = kb.inputView();
        int before = keyboard.getMeasuredHeight();
        toolbar(R.id.iv_viewCandidateViewContainer_setting);
        click(popup("settingPopup").getContentView(), R.id.tv_popupWindowSetting_adjustImeHeight);
        PopupWindow p = popup("adjustSizePopup");
        assertTrue(p.isShowing());
        View box = p.getContentView().findViewById(R.id.adjustTopView);
        int boxTop = ReflectionHelpers.getField(box, "boxTop");
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        int[] keys = new int[2];
        keyboard.getLocationOnScreen(keys);
        // The box's top edge, as drawn, must sit exactly on the keyboard's top on screen.
        assertEquals(keys[1], at[1] + boxTop);
        // Dragging that edge 60px up in screen coordinates must make the keyboard taller, so the
        // height ratio rises above 1.
        dragScreen(at[0] + box.getWidth() / 2f, at[1] + boxTop, at[0] + box.getWidth() / 2f, at[1] + boxTop - 60, 0);
        HeightManager height = HeightManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(height.getRatio() > 1f);
        assertTrue(kb.inputView().getMeasuredHeight() > before);
        // Redrawn after the height change so restoreRect matches the box as it is now laid out.
        draw(p);
        tapRect(box, "restoreRect");
        assertEquals(1f, height.getRatio(), 0.001f);
        draw(p);
        tapRect(box, "finishRect");
        assertFalse(p.isShowing());
        kb.tap("#-4");
        assertFalse(p.isShowing());
    }

    @Test
    public void modeSelectPopupHighlightsTheCurrentLayoutAndKeepsTheChoice() {
        startPinyin();
        toolbar(R.id.iv_viewCandidateViewContainer_imeSelect);
        PopupWindow p = popup("optionPopup");
        assertTrue(p.isShowing());
        View c = p.getContentView();
        float normal = ((TextView) c.findViewById(R.id.tv_popupWindowImeSelect_wubiSkb)).getTextSize();
        // The current layout's label is drawn larger than the other labels.
        assertTrue(((TextView) c.findViewById(R.id.tv_popupWindowImeSelect_pinYinQwertySkb)).getTextSize() > normal);
        click(c, R.id.iv_popupWindowImeSelect_wubiSkb);
        assertEquals(0x24000000, kb.keyboardType());
        assertFalse(p.isShowing());
        // A restart must keep the mode chosen in the popup.
        kb.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        assertEquals(0x24000000, kb.keyboardType());
    }

    @Test
    public void keyBalloonShowsTheKeyUnderTheFingerInTheNightColourWithPadding() {
        SettingActivity.setNightMode(RuntimeEnvironment.getApplication(), true);
        ImeHost.setLastMode(0x13000000);
        kb.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        Object[] q = kb.find("q");
        SoftKeyboardView view = (SoftKeyboardView) q[0];
        SoftKey key = (SoftKey) q[1];
        // a keyboard background with padding, as a nine-patch gives it; the keys are drawn inside it
        view.setPadding(0, key.getHeight(), 0, 0);
        kb.inputView();
        // Key coordinates do not include the padding, so the top padding is added. With key height
        // h, padding h and key top t, y = h + t + h/2.
        tapAt(view, (int) ReflectionHelpers.getField(key, "left") + key.getWidth() / 2f,
                view.getPaddingTop() + (int) ReflectionHelpers.getField(key, "top") + key.getHeight() / 2f);
        assertEquals("q", text());
        View balloon = ((PopupWindow) ReflectionHelpers.getField(view, "balloonPopup")).getContentView();
        assertEquals("q", ReflectionHelpers.getField(balloon, "text"));
        assertEquals(0x99000000, ((Paint) ReflectionHelpers.getField(balloon, "paint")).getColor());
    }

    /** A fling across the keyboard, as far as toX of its width, and the slide that follows. */
    private void slip(float fromX, float toX) {
        // The cast below requires the view with id 56 to be the ViewFlipper.
        View skb = kb.inputView().findViewById(56);
        int[] at = new int[2];
        skb.getLocationOnScreen(at);
        float y = at[1] + skb.getHeight() / 2f;
        dragScreen(at[0] + skb.getWidth() * fromX, y, at[0] + skb.getWidth() * toX, y, 0);
        // Robolectric's ViewFlipper shows the new keyboard without its slide; Android plays it.
        ViewFlipper flipper = (ViewFlipper) skb;
        flipper.getCurrentView().startAnimation(flipper.getInAnimation());
        // One second of looper time lets the started slide finish before the keyboard type is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void slipGestureCyclesTheChineseLayoutsAndSwitchesTheEnglishOnes() {
        startPinyin();
        // A right-to-left fling from 90% to 10% of the keyboard width.
        slip(0.9f, 0.1f);
        assertEquals(0x24000000, kb.keyboardType());
        ImeHost.setLastMode(0x13000000);
        kb.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        slip(0.9f, 0.1f);
        assertEquals(0x12000000, kb.keyboardType());
        kb.tap("ghi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        slip(0.1f, 0.9f);
        assertEquals(0x13000000, kb.keyboardType());
        kb.tap("h", "i");
        // Text typed before the layout switch stays, and the letters typed after it are appended.
        assertEquals("ghi", text());
    }
}
