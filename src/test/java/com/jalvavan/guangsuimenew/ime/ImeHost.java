package com.jalvavan.guangsuimenew.ime;

import static com.jalvavan.JobHelpers.idle;
import static com.jalvavan.JobHelpers.resetSingletons;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.settings.LastModeSettings;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyRow;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboard2;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard with Robolectric playing Android: it starts the service, hands it an EditText's input
 * connection, lays out and draws the input view, and touches keys.
 */
public class ImeHost {
    /** The keyboard's singletons: each test and start reads the settings afresh. */
    public static final String[] SINGLETONS = {"ime.ImeSettings", "ime.ImeLayoutMetrics", "ime.KeySoundPlayer",
            "ime.KeyboardSkin", "ime.listener.HeightManager", "ime.settings.SundriesSettings",
            "ime.settings.LastModeSettings", "ime.widget.softkeyboardview.KeyboardCache"};
    public GuangSuImeService ime;
    public EditText field;

    @Before
    public void setUp() {
        resetSingletons(SINGLETONS);
        // Portrait English uses the 26-key layout.
        SettingActivity.setEnglishVerticalMode(RuntimeEnvironment.getApplication(), "26");
    }

    public static void setLastMode(int mode) {
        LastModeSettings.getInstance(RuntimeEnvironment.getApplication()).setLastImeMode(mode);
    }

    public void start(int inputType, int imeOptions) {
        resetSingletons(SINGLETONS);
        ime = Robolectric.setupService(GuangSuImeService.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        ime.onStartInputView(startInput(ime, field), false);
        idle();
    }

    /** Focuses the field and starts the service's input on the field's connection. */
    public static EditorInfo startInput(InputMethodService ime, EditText field) {
        field.requestFocus();
        // The field's window has focus, so key events sent through the connection reach it.
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged",
                ClassParameter.from(boolean.class, true));
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        return info;
    }

    /** The input view the service shows, laid out and drawn as the window would. */
    public View inputView() {
        View view = ReflectionHelpers.getField(ime, "mInputView");
        assertNotNull(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** The visible views of this type within a view. */
    public static <T> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The keyboard view within root that shows a key with this label (or "#code"), and the key; null if none. */
    public static Object[] findKey(View root, String label) {
        for (SoftKeyboardView view : views(root, SoftKeyboardView.class)) {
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
        return null;
    }

    /** The key shown with this label (or, for a label starting with '#', this code), and its view. */
    public Object[] find(String label) {
        Object[] found = findKey(inputView(), label);
        if (found == null) {
            throw new AssertionError("no key " + label);
        }
        return found;
    }

    /** A finger held at x, y for holdMillis. */
    public static void press(View view, float x, float y, long holdMillis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Presses the key at its centre. */
    public static void press(Object[] found, long holdMillis) {
        SoftKey key = (SoftKey) found[1];
        int left = ReflectionHelpers.getField(key, "left");
        int top = ReflectionHelpers.getField(key, "top");
        press((View) found[0], left + key.getWidth() / 2f, top + key.getHeight() / 2f, holdMillis);
    }

    public void touch(String label, long holdMillis) {
        press(find(label), holdMillis);
        idle();
    }

    public void tap(String... labels) {
        for (String label : labels) {
            touch(label, 10);
        }
    }

    public int keyboardType() {
        return ImeKeyboardManager.getInstance().getCurrentMode();
    }
}
