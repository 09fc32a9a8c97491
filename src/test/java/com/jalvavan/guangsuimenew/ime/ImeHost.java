package com.jalvavan.guangsuimenew.ime;

import static com.jalvavan.JobHelpers.holdAt;
import static com.jalvavan.JobHelpers.idle;
import static com.jalvavan.JobHelpers.resetSingletons;
import static com.jalvavan.JobHelpers.tapAt;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.settings.LastModeSettings;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyRow;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyboardLayout;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The keyboard with Robolectric playing Android: it starts the service, hands it an EditText's input
 * connection, lays out and draws the input view, and touches keys.
 */
public class ImeHost {
    /** The keyboard's singletons: each test and start reads the settings afresh. */
    public static final String[] SINGLETONS = {"ime.ImeSettings", "ime.ImeLayoutMetrics", "ime.KeySoundPlayer",
            "ime.KeyboardSkin", "ime.listener.HeightManager", "ime.settings.SundriesSettings",
            "ime.settings.LastModeSettings", "ime.widget.softkeyboardview.KeyboardCache",
            "ime.lexiconoperate.LexiconManager"};
    public GuangSuImeService ime;
    public EditText field;

    @Before
    public void setUp() {
        // Reset here so settings written by a test before start() are not hidden behind values
        // cached by an earlier test.
        resetSingletons(SINGLETONS);
        // Portrait English uses the 26-key layout.
        SettingActivity.setEnglishVerticalMode(RuntimeEnvironment.getApplication(), "26");
    }

    /**
     * The mode the keyboard reopens in: 0x13000000 for English 26-key, for instance.
     */
    public static void setLastMode(int mode) {
        LastModeSettings.getInstance(RuntimeEnvironment.getApplication()).setLastImeMode(mode);
    }

    /**
     * Always a new service, activity and field, so calling it twice in one test starts over.
     */
    public void start(int inputType, int imeOptions) {
        // Resetting again makes this start read any settings the test changed since setUp.
        resetSingletons(SINGLETONS);
        ime = Robolectric.setupService(GuangSuImeService.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        // Input starts before the window shows, so the input view is built for this field's type
        // and options.
        startInput(ime, field);
        showWindow(ime);
    }

    /**
     * Android's answer to the field's request for the keyboard: the IME's window, with the token Android gives it,
     * shows at the screen's bottom (the build has Robolectric place windows at their requested size and gravity),
     * its popups over it, and its input view starts.
     */
    public static void showWindow(InputMethodService ime) {
        // The IME window can only be shown once it has a window token, which Android would
        // normally hand it.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ime.showWindow(true);
        idle();
    }

    /** Focuses the field and starts the service's input on the field's connection. */
    public static EditorInfo startInput(InputMethodService ime, EditText field) {
        // Focus and then the window focus both come first; without the window focus, key events
        // sent through the connection do not reach the field.
        field.requestFocus();
        // The field's window has focus, so key events sent through the connection reach it.
        ReflectionHelpers.callInstanceMethod(field.getViewRootImpl(), "windowFocusChanged",
                ClassParameter.from(boolean.class, true));
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        // doStartInput is hidden; restarting is false, so this counts as a fresh start.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        return info;
    }

    /**
     * Puts in place of the started field one whose editor gives no text before the cursor, as a stale or restricted
     * connection does, with this text and the cursor at its end, and starts the keyboard's input on it.
     */
    public void useFieldWithoutTextBeforeCursor(String text) {
        // The wrapper forwards everything else to the real connection; only getTextBeforeCursor
        // answers null.
        field = new EditText(field.getContext()) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                return new InputConnectionWrapper(super.onCreateInputConnection(info), true) {
                    @Override
                    public CharSequence getTextBeforeCursor(int n, int flags) {
                        return null;
                    }
                };
            }
        };
        ((Activity) field.getContext()).setContentView(field);
        field.setText(text);
        // The cursor sits after the last character, so Del must remove the "b".
        field.setSelection(text.length());
        // The new field's connection has to be handed to the service, or keys would still go to
        // the old field.
        startInput(ime, field);
    }

    /** The input view the service shows in its window, laid out by Robolectric and drawn as the screen draws it. */
    public View inputView() {
        View view = ReflectionHelpers.getField(ime, "mInputView");
        assertNotNull(view);
        // Idling lets layout finish first; a root that is still 0×0 would make createBitmap throw.
        idle();
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** The visible views of this type within a view. */
    public static <T> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // An invisible view hides its whole subtree, so nothing under it is returned.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // A matching view's children are not searched, so nested matches are skipped.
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
        // The first key in view, row and key order wins when a label appears more than once.
        for (SoftKeyboardView view : views(root, SoftKeyboardView.class)) {
            KeyboardLayout skb = view.getSoftKeyboard();
            for (int r = 0; skb != null && r < skb.getRowCount(); r++) {
                KeyRow row = skb.getRow(r);
                for (int k = 0; row != null && k < row.keys.size(); k++) {
                    SoftKey key = (SoftKey) row.keys.get(k);
                    // A key matches by label or by its code written as "#code", so "#-4" finds the
                    // key with code -4.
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

    /** Presses the key at its centre, on the screen. */
    public static void press(Object[] found, long holdMillis) {
        SoftKey key = (SoftKey) found[1];
        // The key's left and top are read by reflection; the point is the key's centre in its
        // keyboard view's coordinates.
        float x = (int) ReflectionHelpers.getField(key, "left") + key.getWidth() / 2f;
        float y = (int) ReflectionHelpers.getField(key, "top") + key.getHeight() / 2f;
        holdAt((View) found[0], x, y, holdMillis);
    }

    /**
     * Taps item i of a list that draws its items itself and keeps their rectangles in the named field (the candidate
     * row's textRects, a syllable or symbol list's itemRects); false if it holds no such item.
     */
    public static boolean tapItem(View list, String rects, int i) {
        Vector<?> all = ReflectionHelpers.getField(list, rects);
        // A miss from indexOf arrives as -1, or below that after an offset, and is refused here.
        if (i < 0 || i >= all.size()) {
            return false;
        }
        RectF r = (RectF) all.get(i);
        // The rectangles are in the list's content coordinates, so its horizontal scroll is taken
        // off.
        tapAt(list, r.centerX() - list.getScrollX(), r.centerY());
        return true;
    }

    public void touch(String label, long holdMillis) {
        press(find(label), holdMillis);
        // Idling delivers what the touch posted before the next key is found.
        idle();
    }

    public void tap(String... labels) {
        for (String label : labels) {
            // 10 ms is far below a long press, so each key gives its plain character.
            touch(label, 10);
        }
    }

    public int keyboardType() {
        return ImeKeyboardManager.getInstance().getCurrentMode();
    }
}
