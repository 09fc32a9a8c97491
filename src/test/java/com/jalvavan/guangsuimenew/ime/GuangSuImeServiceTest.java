package com.jalvavan.guangsuimenew.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.JobHelpers;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Each job of the keyboard, with Robolectric playing Android: it starts the service, hands it an
 * EditText's input connection, lays out and draws the input view, and touches keys.
 */
@RunWith(RobolectricTestRunner.class)
public class GuangSuImeServiceTest extends ImeHost {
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
        tap("h", "i", "shift", "A", "SHIFT", "b", "1", ",", "space", "x", "Del", ".");
        assertEquals("hiAb1, .", field.getText().toString());
    }

    @Test
    public void enterKeyLabelFollowsImeOptionsAndSendsNewline() {
        setLastMode(0x13000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search", ((SoftKey) find("#66")[1]).getLabel());
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        tap("a", "Enter", "b");
        assertEquals("a\nb", field.getText().toString());
    }

    @Test
    public void englishNineKeyCyclesLettersAndCommitsAfterAPause() {
        SettingActivity.setEnglishVerticalMode(RuntimeEnvironment.getApplication(), "9");
        setLastMode(0x12000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        tap("abc", "abc", "def");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap("ghi", "ghi", "ghi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("bdi", field.getText().toString());
    }

    @Test
    public void numberFieldOpensNumeralsAndReturnKeyGoesBack() {
        start(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_NONE);
        assertEquals(0x32000000, keyboardType());
        tap("4", "2");
        assertEquals("42", field.getText().toString());

        startEnglish();
        tap("123");
        assertEquals(0x32000000, keyboardType());
        tap("返回");
        assertEquals(0x13000000, keyboardType());
    }

    @Test
    public void languageKeySwitchesBetweenChineseAndEnglish() {
        startEnglish();
        tap("#-4");
        assertEquals(0x20000000, keyboardType() & 0xf0000000);
        tap("#-4");
        assertEquals(0x13000000, keyboardType());
    }

    @Test
    public void longPressCommitsTheTopLabel() {
        startEnglish();
        touch("q", 1000);
        assertEquals("~", field.getText().toString());
    }

    @Test
    public void candidateBarRightButtonHidesTheKeyboard() {
        startEnglish();
        final List<String> calls = new ArrayList<>();
        Class<?> opsClass = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        // Android's side of requestHideSelf: record the request and answer it.
        Object ops = Proxy.newProxyInstance(opsClass.getClassLoader(), new Class<?>[] {opsClass},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof CompletableFuture) {
                            ((CompletableFuture<Object>) arg).complete(null);
                        }
                    }
                    return null;
                });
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
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", Proxy.newProxyInstance(
                audio.getClassLoader(), new Class<?>[] {audio}, (proxy, method, args) -> {
                    if (method.getName().startsWith("playSoundEffect")) {
                        sounds.add(args[0]);
                    }
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                }));
        startEnglish();
        tap("a");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating() || shadowOf(vibrator).getMilliseconds() > 0);
        assertTrue(sounds.isEmpty());
    }
}
