package com.jalvavan.guangsuimenew.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import com.jalvavan.JobHelpers;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import stubs.server.ContentServer;

/**
 * Each job of the keyboard, with Robolectric playing Android: it starts the service, hands it an
 * EditText's input connection, lays out and draws the input view, and touches keys.
 */
@RunWith(RobolectricTestRunner.class)
public class GuangSuImeServiceTest extends ImeHost {
    /**
     * 0x13000000 is the mode ImeLauncher maps to "english": the 26-key English keyboard.
     */
    void startEnglish() {
        setLastMode(0x13000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    @Test
    public void startsAndShowsItsKeyboardOverATextField() {
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        assertNotNull(ReflectionHelpers.getField(ime, "mInputView"));
        List<SoftKeyboardView> keyboards = views(inputView(), SoftKeyboardView.class);
        assertFalse(keyboards.isEmpty());
        assertTrue(keyboards.get(0).getSoftKeyboard().getRowCount() > 0);
    }

    @Test
    public void englishQwertyTypesLettersShiftDigitsPunctuationSpaceAndDelete() {
        startEnglish();
        // The shifted keyboard is found by its capital label "A" and its "SHIFT" key; the x is
        // typed and then removed by Del, so the text ends in ", .".
        tap("h", "i", "shift", "A", "SHIFT", "b", "1", ",", "space", "x", "Del", ".");
        assertEquals("hiAb1, .", field.getText().toString());
    }

    @Test
    public void enterKeyLabelFollowsImeOptionsAndSendsNewline() {
        setLastMode(0x13000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        // 66 is Android's KEYCODE_ENTER; the enter key's label follows IME_ACTION_SEARCH.
        assertEquals("Search", ((SoftKey) find("#66")[1]).getLabel());
        // A multi-line field with no action makes enter insert a newline rather than perform an
        // action.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        tap("a", "Enter", "b");
        assertEquals("a\nb", field.getText().toString());
    }

    @Test
    public void englishNineKeyCyclesLettersAndCommitsAfterAPause() {
        SettingActivity.setEnglishVerticalMode(RuntimeEnvironment.getApplication(), "9");
        setLastMode(0x12000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // abc twice selects b, and def, a different key, commits it at once; def's d waits for the
        // pause.
        tap("abc", "abc", "def");
        // 1100 ms is longer than the 1 s cycle, so the pending letter is committed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap("ghi", "ghi", "ghi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("bdi", field.getText().toString());
    }

    @Test
    public void numberFieldOpensNumeralsAndReturnKeyGoesBack() {
        start(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_NONE);
        // 0x32000000 is the numeral keyboard that a number field opens.
        assertEquals(0x32000000, keyboardType());
        tap("4", "2");
        assertEquals("42", field.getText().toString());

        startEnglish();
        tap("123");
        assertEquals(0x32000000, keyboardType());
        // 返回 leaves the numerals for the keyboard the user came from, here English.
        tap("返回");
        assertEquals(0x13000000, keyboardType());
    }

    @Test
    public void languageKeySwitchesBetweenChineseAndEnglish() {
        startEnglish();
        tap("#-4");
        // Only the top nibble is checked, since which Chinese layout opens depends on settings;
        // ImeLauncher's Chinese modes all start with 2.
        assertEquals(0x20000000, keyboardType() & 0xf0000000);
        tap("#-4");
        assertEquals(0x13000000, keyboardType());
    }

    @Test
    public void longPressCommitsTheTopLabel() {
        startEnglish();
        // A 1000 ms hold counts as a long press; tap's 10 ms does not.
        touch("q", 1000);
        assertEquals("~", field.getText().toString());
    }

    @Test
    public void candidateBarRightButtonHidesTheKeyboard() {
        startEnglish();
        final List<String> calls = new ArrayList<>();
        // This interface is hidden from the SDK, so it is loaded by name.
        Class<?> opsClass = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        // Android's side of requestHideSelf: record the request and answer it.
        Object ops = Proxy.newProxyInstance(opsClass.getClassLoader(), new Class<?>[] {opsClass},
                (proxy, method, args) -> {
                    // Each call's name is recorded so the assertion can show what was requested.
                    calls.add(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        // Completing every future passed in lets a caller that waits on the answer
                        // go on.
                        if (arg instanceof CompletableFuture) {
                            ((CompletableFuture<Object>) arg).complete(null);
                        }
                    }
                    return null;
                });
        // mPrivOps is the service's holder of the privileged operations; setting it routes
        // requestHideSelf to the proxy.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mPrivOps"), "set",
                ClassParameter.from(opsClass, ops));
        JobHelpers.tap(inputView().findViewById(R.id.iv_viewCandidateViewContainer_rightBtn));
        assertTrue(calls.toString(), calls.contains("hideMySoftInput"));
    }

    @Test
    public void keySoundAndVibrationSettingsAreHonoured() {
        Context app = RuntimeEnvironment.getApplication();
        SettingActivity.setKeySoundSwitch(app, false);
        SettingActivity.setKeyVibrateSwitch(app, true);
        final List<Object> sounds = new ArrayList<>();
        Class<?> audio = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.media.IAudioService");
        // The audio service is swapped for a proxy that records sound-effect requests and does
        // nothing else.
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", Proxy.newProxyInstance(
                audio.getClassLoader(), new Class<?>[] {audio}, (proxy, method, args) -> {
                    if (method.getName().startsWith("playSoundEffect")) {
                        sounds.add(args[0]);
                    }
                    // A proxy answering null for a primitive return type throws
                    // NullPointerException, so int and boolean get 0 and false.
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                }));
        startEnglish();
        tap("a");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Either check passes, whichever way the vibrator shadow records the buzz.
        assertTrue(shadowOf(vibrator).isVibrating() || shadowOf(vibrator).getMilliseconds() > 0);
        assertTrue(sounds.isEmpty());
    }

    @Test
    public void deleteKeyWorksOnAnEditorThatGivesNoTextBeforeTheCursor() {
        startEnglish();
        useFieldWithoutTextBeforeCursor("ab");
        tap("Del");
        assertEquals("a", field.getText().toString());
    }

    @Test
    public void symbolPopupsDisabledPageButtonShowsItsDisabledBackground() {
        // The 符号 key tapped below belongs to the 26-key pinyin keyboard, mode 0x23000000.
        SettingActivity.setPinyinVerticalMode(RuntimeEnvironment.getApplication(), "26");
        setLastMode(0x23000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        tap("符号");
        View popup = ((PopupWindow) ReflectionHelpers.getField(
                ReflectionHelpers.getField(ime, "current"), "symbolPopup")).getContentView();
        View pre = popup.findViewById(R.id.imgBtn_popupWindowSymbol_moveToPrePage);
        // The popup opens on its first page, so the previous-page button is disabled.
        assertFalse(pre.isEnabled());
        assertNotEquals(0, ((ColorDrawable) pre.getBackground().getCurrent()).getColor());
        // an enabled button shows no background until it is pressed
        Drawable idle = popup.findViewById(R.id.imgBtn_popupWindowSymbol_close).getBackground().getCurrent();
        assertTrue(idle == null || ((ColorDrawable) idle).getColor() == 0);
    }

    @Test
    public void downloadSkinWithoutAContentAreaDrawsItsCandidateBackground() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "skin/downloadSkin");
        assertTrue(dir.mkdirs());
        File blue = new File(ContentServer.defaultDataDir(), "skins/blue");
        for (File f : blue.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        String xml = new String(Files.readAllBytes(new File(blue, "skin.xml").toPath()), UTF_8);
        // Removing every CandidateContentArea element leaves the candidate bar with only its
        // background image to draw.
        Files.write(new File(dir, "skin.xml").toPath(), xml.replaceAll("<CandidateContentArea[^>]*>", "").getBytes(UTF_8));
        // "Download_blue" selects the skin in skin/downloadSkin, the files copied above.
        SundriesSettings.getInstance(app).setSkinType("Download_blue");
        startEnglish();
        assertTrue(inputView().findViewById(R.id.CandidateLinearLayout).getBackground() instanceof BitmapDrawable);
    }
}
