package com.jalvavan.guangsuimenew.ime;

import static com.jalvavan.guangsuimenew.ime.ImeHost.findKey;
import static com.jalvavan.guangsuimenew.ime.ImeHost.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.widget.ScrollCandidateView;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextList;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboard2;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the input method as Android would, over an EditText, and touches what -Dkeys names, in order
 * (separated by spaces, or by commas if there is no space): a key by its label or by "#code", a word
 * that is no label letter by letter, "@text" a candidate (or a 9-key syllable), "wait" a pause of 1.2 s.
 * It prints the field's text and the candidates shown, and saves the screen, popups included, as
 * target/ime.png (-Dshot=FILE).
 * -Dlayout=pinyin|pinyin9|wubi|stroke|english|english9 chooses the keyboard as the settings do;
 * -Dfield=text|number|phone|email|multiline the field; -Dqualifiers the screen (Robolectric qualifiers).
 *   mvn -q test -Dtest=ImeLauncher -Dkeys="nihao @你好"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImeLauncher {
    private GuangSuImeService ime;
    private Activity activity;
    private EditText field;

    @Test
    public void launch() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        chooseLayout(System.getProperty("layout", ""));
        start();
        String keys = System.getProperty("keys", "").trim();
        for (String token : keys.split(keys.matches(".*\\s.*") ? "\\s+" : ",")) {
            if (token.isEmpty()) {
                continue;
            }
            if (token.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            } else if (token.startsWith("@") && token.length() > 1) {
                pick(token.substring(1));
            } else if (findKey(imeWindow(), token) != null || token.length() == 1) {
                tap(token);
            } else {
                for (char c : token.toCharArray()) {
                    tap(String.valueOf(c));
                }
            }
        }
        show();
    }

    /** The settings a user changes to choose a keyboard: the last mode and the 9/26-key layouts. */
    private static void chooseLayout(String layout) {
        Context app = RuntimeEnvironment.getApplication();
        String[] names = {"english9", "english", "pinyin9", "pinyin", "wubi", "stroke"};
        int index = Arrays.asList(names).indexOf(layout);
        if (layout.isEmpty()) {
            return;
        } else if (index < 0) {
            throw new IllegalArgumentException("-Dlayout: one of " + Arrays.toString(names));
        }
        String rows = layout.endsWith("9") ? "9" : "26";
        if (layout.startsWith("english")) {
            SettingActivity.setEnglishVerticalMode(app, rows);
            SettingActivity.setEnglishHorizontalMode(app, rows);
        } else {
            SettingActivity.setPinyinVerticalMode(app, rows);
            SettingActivity.setPinyinHorizontalMode(app, rows);
        }
        ImeHost.setLastMode(new int[] {0x12000000, 0x13000000, 0x22000000,
                0x23000000, 0x24000000, 0x25000000}[index]);
    }

    private void start() {
        String kind = System.getProperty("field", "text");
        int type = kind.equals("number") ? InputType.TYPE_CLASS_NUMBER
                : kind.equals("phone") ? InputType.TYPE_CLASS_PHONE
                : kind.equals("email") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : kind.equals("multiline") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                : InputType.TYPE_CLASS_TEXT;
        ime = Robolectric.setupService(GuangSuImeService.class);
        // The token Android gives the IME's window when it binds the service.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(type);
        field.setHint("-Dfield=" + kind);
        activity.setContentView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImeHost.startInput(ime, field);
        // Android's answer to the field's request for the keyboard: the IME's window shows and its input view starts.
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The IME's window, laid out at the screen's width as the window manager would. */
    private View imeWindow() {
        View decor = ime.getWindow().getWindow().getDecorView();
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        decor.draw(new Canvas(Bitmap.createBitmap(width, Math.max(1, decor.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888)));
        return decor;
    }

    private void tap(String label) {
        Object[] found = findKey(imeWindow(), label);
        if (found == null) {
            throw new IllegalArgumentException("no key " + label + " on the keyboard shown; keys: " + keys());
        }
        ImeHost.press(found, 10);
        pause();
    }

    private static void touch(View view, float x, float y) {
        ImeHost.press(view, x, y, 10);
        pause();
    }

    private static void pause() {
        // A finger's pace: the key's balloon goes (200 ms) before the next touch, a 9-key cycle (1 s) goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Touches the candidate (or the 9-key syllable) shown with this text. */
    private void pick(String text) {
        View window = imeWindow();
        for (ScrollCandidateView row : views(window, ScrollCandidateView.class)) {
            String[] texts = ReflectionHelpers.getField(row, "candidates");
            int start = ReflectionHelpers.getField(row, "dispStartIndex");
            Vector<?> rects = ReflectionHelpers.getField(row, "textRects");
            int i = texts == null ? -1 : Arrays.asList(texts).indexOf(text) - start;
            if (i >= 0 && i < rects.size()) {
                RectF rect = (RectF) rects.get(i);
                touch(row, rect.centerX() - row.getScrollX(), rect.centerY());
                return;
            }
        }
        for (VerticalTextList list : views(window, VerticalTextList.class)) {
            String[] texts = ReflectionHelpers.getField(list, "texts");
            Vector<?> rects = ReflectionHelpers.getField(list, "itemRects");
            int i = texts == null ? -1 : Arrays.asList(texts).indexOf(text);
            if (i >= 0 && i < rects.size()) {
                RectF rect = (RectF) rects.get(i);
                touch(list, rect.centerX(), rect.centerY());
                return;
            }
        }
        throw new IllegalArgumentException("no candidate " + text + " shown; " + candidates(window));
    }

    private String keys() {
        StringBuilder out = new StringBuilder();
        for (SoftKeyboardView view : views(imeWindow(), SoftKeyboardView.class)) {
            SoftKeyboard2 skb = view.getSoftKeyboard();
            for (int r = 0; skb != null && r < skb.getRowCount(); r++) {
                for (Object key : skb.getRow(r) == null ? new ArrayList<>() : skb.getRow(r).keys) {
                    out.append(' ').append(((SoftKey) key).getLabel()).append("=#").append(((SoftKey) key).getCode());
                }
            }
        }
        return out.toString();
    }

    private static String candidates(View window) {
        StringBuilder out = new StringBuilder("candidates:");
        for (ScrollCandidateView row : views(window, ScrollCandidateView.class)) {
            String[] texts = ReflectionHelpers.getField(row, "candidates");
            out.append(' ').append(texts == null ? "[]" : Arrays.toString(texts));
        }
        for (VerticalTextList list : views(window, VerticalTextList.class)) {
            String[] texts = ReflectionHelpers.getField(list, "texts");
            out.append("\nsyllables: ").append(texts == null ? "[]" : Arrays.toString(texts));
        }
        return out.toString();
    }

    /** Prints the field and the candidates, and saves the screen: the field's window, the IME's below. */
    private void show() throws Exception {
        View window = imeWindow();
        System.out.println("keyboard: 0x" + Integer.toHexString(ImeKeyboardManager.getInstance().getCurrentMode()));
        System.out.println("field: " + field.getText());
        System.out.println(candidates(window));
        View app = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(app.getWidth(), app.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        app.draw(canvas);
        canvas.translate(0, app.getHeight() - window.getHeight());
        window.draw(canvas);
        // The popups shown over the keyboard (balloons, pinyin), at their places in the IME's window.
        Object windows = ReflectionHelpers.callStaticMethod(WindowManagerGlobal.class, "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(windows, "mParams");
        for (int i = 0; i < roots.size(); i++) {
            if (roots.get(i) != window && roots.get(i) != app && roots.get(i).isShown()
                    && params.get(i).token == window.getWindowToken()) {
                View root = roots.get(i);
                if (root.getWidth() == 0) {
                    WindowManager.LayoutParams lp = params.get(i);
                    root.measure(spec(lp.width, app.getWidth()), spec(lp.height, app.getHeight()));
                    root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                }
                // A popup's content may stand outside its window's bounds (above the keyboard): draw it alone.
                while (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 1
                        && root.getClass().getName().startsWith("android.widget.PopupWindow$")) {
                    root = ((ViewGroup) root).getChildAt(0);
                }
                int[] at = new int[2];
                root.getLocationInWindow(at);
                canvas.save();
                canvas.translate(params.get(i).x + at[0], params.get(i).y + at[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File(System.getProperty("shot", "target/ime.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static int spec(int size, int max) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(max, size == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }
}
