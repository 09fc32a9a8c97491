package com.jalvavan.guangsuimenew.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavan.JobHelpers.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with the server stand-in running: the launcher activity, or
 * -Dactivity=SuggestActivity (a class of app/, or a full name). Each screen it leads to within a
 * second is shown in turn: its texts are printed and a screenshot is saved in -Dshots (target/).
 *   mvn -q test -Dtest=AppLauncher [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * One server for the whole class, with the rule also run around each test.
     */
    @ClassRule
    @Rule
    public static ServerRule server = new ServerRule();

    @Test
    public void launch() throws Exception {
        // A name with a dot is taken as a full class name; any other name as a class of app/.
        String name = System.getProperty("activity", "EntryActivity");
        Intent intent = new Intent().setClassName("com.jalvavan.guangsuimenew",
                name.contains(".") ? name : "com.jalvavan.guangsuimenew.app." + name);
        // Three screens at most, which also ends a chain of screens that keep starting one
        // another.
        for (int i = 0; i < 3 && intent != null; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 300 ms for posted work, so the texts and the shot show the settled screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            show(activity);
            // A second for the screen to start the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component cannot be built as an activity here: it is printed and
            // the chain ends.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> " + intent);
                intent = null;
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // A view not yet laid out has size 0, which createBitmap rejects, so the bitmap is at
        // least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("shots", "target"));
        dir.mkdirs();
        // Shots are named by simple class name, so a screen shown twice keeps only its last shot.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint; a view with neither prints nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
