package com.jalvavan.guangsuimenew.ime;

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
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.SettingActivity;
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
public class GuangSuImeServiceTest {
    GuangSuImeService ime;
    EditText field;

    @Before
    public void setUp() {
        resetSingletons();
        // Portrait English uses the 26-key layout.
        SettingActivity.setEnglishVerticalMode(RuntimeEnvironment.getApplication(), "26");
    }

    /** The app's singletons outlive a test's application; each test and start reads the settings afresh. */
    private void resetSingletons() {
        for (String name : new String[] {"ImeSettings", "ImeLayoutMetrics", "KeySoundPlayer", "KeyboardSkin",
                "listener.HeightManager", "settings.SundriesSettings", "settings.LastModeSettings",
                "widget.softkeyboardview.KeyboardCache"}) {
            Class<?> c = ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.jalvavan.guangsuimenew.ime." + name);
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    ReflectionHelpers.setStaticField(f, null);
                }
            }
        }
    }

    void start(int inputType, int imeOptions) {
        resetSingletons();
        ime = Robolectric.setupService(GuangSuImeService.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        // The field's window has focus, so key events sent through the connection reach it.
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

    void startEnglish() {
        LastModeSettingsHolder.set(0x13000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    static class LastModeSettingsHolder {
        static void set(int mode) {
            com.jalvavan.guangsuimenew.ime.settings.LastModeSettings
                    .getInstance(RuntimeEnvironment.getApplication()).setLastImeMode(mode);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The input view the service shows, laid out and drawn as the window would. */
    View inputView() {
        View view = ReflectionHelpers.getField(ime, "mInputView");
        assertNotNull(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void keyboards(View view, List<SoftKeyboardView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SoftKeyboardView) {
            out.add((SoftKeyboardView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                keyboards(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The key shown with this label (or, for a label starting with '#', this code), and its view. */
    Object[] find(String label) {
        List<SoftKeyboardView> views = new ArrayList<>();
        keyboards(inputView(), views);
        for (SoftKeyboardView view : views) {
            SoftKeyboard2 skb = view.getSoftKeyboard();
            for (int r = 0; skb != null && r < skb.getRowCount(); r++) {
                KeyRow row = skb.getRow(r);
                for (int k = 0; row != null && k < row.keys.size(); k++) {
                    SoftKey key = (SoftKey) row.keys.get(k);
                    if (label.equals(key.getLabel()) || label.equals("#" + key.getCode())) {
                        return new Object[] {view, key};
                    }
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    void touch(String label, long holdMillis) {
        Object[] found = find(label);
        SoftKeyboardView view = (SoftKeyboardView) found[0];
        SoftKey key = (SoftKey) found[1];
        float x = (int) ReflectionHelpers.getField(key, "left") + key.getWidth() / 2f;
        float y = (int) ReflectionHelpers.getField(key, "top") + key.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    void tap(String... labels) {
        for (String label : labels) {
            touch(label, 10);
        }
    }

    int keyboardType() {
        return ImeKeyboardManager.getInstance().getCurrentMode();
    }

    @Test
    public void startsAndShowsItsKeyboardOverATextField() {
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        assertNotNull(ReflectionHelpers.getField(ime, "mInputView"));
        List<SoftKeyboardView> views = new ArrayList<>();
        keyboards(inputView(), views);
        assertFalse(views.isEmpty());
        assertTrue(views.get(0).getSoftKeyboard().getRowCount() > 0);
    }

    @Test
    public void englishQwertyTypesLettersShiftDigitsPunctuationSpaceAndDelete() {
        startEnglish();
        tap("h", "i", "shift", "A", "SHIFT", "b", "1", ",", "space", "x", "Del", ".");
        assertEquals("hiAb1, .", field.getText().toString());
    }

    @Test
    public void enterKeyLabelFollowsImeOptionsAndSendsNewline() {
        LastModeSettingsHolder.set(0x13000000);
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search", ((SoftKey) find("#66")[1]).getLabel());
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        tap("a", "Enter", "b");
        assertEquals("a\nb", field.getText().toString());
    }

    @Test
    public void englishNineKeyCyclesLettersAndCommitsAfterAPause() {
        SettingActivity.setEnglishVerticalMode(RuntimeEnvironment.getApplication(), "9");
        LastModeSettingsHolder.set(0x12000000);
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
        inputView().findViewById(R.id.iv_viewCandidateViewContainer_rightBtn).performClick();
        idle();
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
