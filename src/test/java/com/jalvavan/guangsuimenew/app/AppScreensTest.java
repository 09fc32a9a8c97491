package com.jalvavan.guangsuimenew.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.guangsuimenew.R;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ContentServer;

/** The companion app's screens, started as Android starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(0, ContentServer.defaultDataDir());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aboutLinkOpensTheSiteInABrowser() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.tv_activityAbout_url).performClick();
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(about.getString(R.string.app_label_about_url), browse.getDataString());
    }

    @Test
    public void feedbackIsSentAndItsResultReported() {
        SuggestActivity suggest = Robolectric.setupActivity(SuggestActivity.class);
        EditText msg = suggest.findViewById(R.id.et_activitySuggest_leaveMsg);
        View submit = suggest.findViewById(R.id.btn_activitySuggest_submit);

        submit.performClick();
        assertEquals(suggest.getString(R.string.leaveMsg_null_prompt), ShadowToast.getTextOfLatestToast());
        msg.setText("  ");
        assertFalse(submit.isEnabled());

        int before = server.getRecords().size();
        msg.setText("候选词很准");
        ((EditText) suggest.findViewById(R.id.et_activitySuggest_contactWay)).setText("me@example.com");
        submit.performClick();
        await(() -> suggest.getString(R.string.sendSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.getRecords().get(before).contains("suggesetMsg=候选词很准"));
        assertEquals("", msg.getText().toString());

        System.setProperty("http.proxyPort", "1");
        try {
            msg.setText("再试一次");
            submit.performClick();
            await(() -> suggest.getString(R.string.serverConnectFail).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("再试一次", msg.getText().toString());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
    }

    @Test
    public void introPagesWithTheirDotsLeadToTheFourTabMainScreen() {
        StartAnimationActivity intro = Robolectric.setupActivity(StartAnimationActivity.class);
        ViewPager pager = intro.findViewById(R.id.vp_activityStartAnimation_viewPage);
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5, false);
        assertTrue(intro.dot6.isEnabled());
        assertFalse(intro.dot1.isEnabled());

        ((ViewGroup) intro.pages.get(5)).getChildAt(0).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_activityMain_viewPage);
        assertEquals(4, tabs.getAdapter().getCount());
        main.findViewById(R.id.ll_activityMain_threeTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentItem());
        assertEquals(2, main.currentTab);
        int press = main.getResources().getColor(R.color.tabTextColor_press);
        assertEquals(press, ((TextView) main.findViewById(R.id.tv_activityMain_threeTab)).getCurrentTextColor());
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
