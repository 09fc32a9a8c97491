package com.jalvavan.guangsuimenew.ime;

import static com.jalvavan.guangsuimenew.ime.ImeHost.findKey;
import static com.jalvavan.guangsuimenew.ime.ImeHost.views;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.JobHelpers;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.widget.ScrollCandidateView;
import com.jalvavan.guangsuimenew.ime.widget.VerticalTextList;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.KeyboardLayout;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the input method as Android would, over an EditText, and touches what -Dkeys names, in order
 * (separated by spaces, or by commas if there is no space), where it is drawn on the screen: a key by its
 * label or by "#code", a button by the word on it (表情, 下页, 键盘高度), any other word letter by letter,
 * "@text" a candidate (or a 9-key syllable), "wait" a pause of 1.2 s.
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
        // The default screen is 360×640 dp at xhdpi.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        chooseLayout(System.getProperty("layout", ""));
        start();
        String keys = System.getProperty("keys", "").trim();
        // With any whitespace the keys are split on spaces, otherwise on commas, so a single key
        // name can still hold a space.
        for (String token : keys.split(keys.matches(".*\\s.*") ? "\\s+" : ",")) {
            if (token.isEmpty()) {
                continue;
            }
            if (token.equals("wait")) {
                // 1200 ms is longer than the 9-key cycle's 1 s, so the pending letter is
                // committed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            } else if (token.startsWith("@") && token.length() > 1) {
                pick(token.substring(1));
            } else if (findKey(imeWindow(), token) != null || token.length() == 1) {
                tap(token);
            } else if (button(token) != null) {
                View button = button(token);
                touch(button, button.getWidth() / 2f, button.getHeight() / 2f);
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
        // The order matches the mode array below: index 0 is english9 with 0x12000000, and so on.
        String[] names = {"english9", "english", "pinyin9", "pinyin", "wubi", "stroke"};
        int index = Arrays.asList(names).indexOf(layout);
        // The empty check comes first since "" is not among the names; it leaves the settings as
        // they are.
        if (layout.isEmpty()) {
            return;
        } else if (index < 0) {
            throw new IllegalArgumentException("-Dlayout: one of " + Arrays.toString(names));
        }
        String rows = layout.endsWith("9") ? "9" : "26";
        // Portrait and landscape are both set so the chosen layout shows whatever the screen
        // qualifiers are.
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
        // Any unknown -Dfield value gives a plain text field.
        int type = kind.equals("number") ? InputType.TYPE_CLASS_NUMBER
                : kind.equals("phone") ? InputType.TYPE_CLASS_PHONE
                : kind.equals("email") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : kind.equals("multiline") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                : InputType.TYPE_CLASS_TEXT;
        ime = Robolectric.setupService(GuangSuImeService.class);
        activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(type);
        field.setHint("-Dfield=" + kind);
        activity.setContentView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImeHost.startInput(ime, field);
        ImeHost.showWindow(ime);
    }

    /** The IME's window, as the window manager lays it out at the screen's bottom, drawn. */
    private View imeWindow() {
        // The window must be laid out and drawn before keys and buttons are looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = ime.getWindow().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return decor;
    }

    /** The button on the screen, in the top window that shows one, with this word on it. */
    private View button(String word) {
        imeWindow();
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(WindowManagerGlobal.class, "getInstance"), "mViews");
        // Windows are searched from the last one added down, so a popup's button is found before a
        // word in the window below it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (TextView text : views(roots.get(i), TextView.class)) {
                if (word.equals(text.getText().toString())) {
                    return text;
                }
            }
        }
        return null;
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
        JobHelpers.tapAt(view, x, y);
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
            // The candidates array covers the whole list, while textRects holds only those shown
            // from dispStartIndex, hence the offset.
            String[] texts = ReflectionHelpers.getField(row, "candidates");
            int start = ReflectionHelpers.getField(row, "dispStartIndex");
            if (texts != null && ImeHost.tapItem(row, "textRects", Arrays.asList(texts).indexOf(text) - start)) {
                pause();
                return;
            }
        }
        for (VerticalTextList list : views(window, VerticalTextList.class)) {
            String[] texts = ReflectionHelpers.getField(list, "texts");
            // A syllable list has no display offset, so the index is used as it is.
            if (texts != null && ImeHost.tapItem(list, "itemRects", Arrays.asList(texts).indexOf(text))) {
                pause();
                return;
            }
        }
        // The message lists what is shown, so a wrong word can be spotted.
        throw new IllegalArgumentException("no candidate " + text + " shown; " + candidates(window));
    }

    private String keys() {
        StringBuilder out = new StringBuilder();
        for (SoftKeyboardView view : views(imeWindow(), SoftKeyboardView.class)) {
            KeyboardLayout skb = view.getSoftKeyboard();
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

    /** Prints the field and the candidates, and saves the screen: the field's window, the IME's and its popups over it. */
    private void show() throws Exception {
        View window = imeWindow();
        System.out.println("keyboard: 0x" + Integer.toHexString(ImeKeyboardManager.getInstance().getCurrentMode()));
        System.out.println("field: " + field.getText());
        System.out.println(candidates(window));
        View app = activity.getWindow().getDecorView();
        // The picture is the size of the app's window, so anything outside it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(app.getWidth(), app.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Each window at its place on the screen, in the order the window manager stacks them.
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(WindowManagerGlobal.class, "getInstance"), "mViews");
        for (View root : roots) {
            if (root.isShown()) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File(System.getProperty("shot", "target/ime.png"));
        // The absolute file is used because a bare relative name has no parent.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
