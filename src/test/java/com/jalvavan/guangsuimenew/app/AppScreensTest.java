package com.jalvavan.guangsuimenew.app;

import static com.jalvavan.JobHelpers.await;
import static com.jalvavan.JobHelpers.proxyTo;
import static com.jalvavan.JobHelpers.slide;
import static com.jalvavan.JobHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.JobHelpers.ServerRule;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.db.TypeRecordDao;
import com.jalvavan.guangsuimenew.ime.GuangSuImeService;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconManager;
import com.jalvavan.guangsuimenew.ime.view.CandidateSizeChangePopup;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The companion app's screens, started as Android starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    @ClassRule
    @Rule
    public static ServerRule server = new ServerRule();

    /** The app's singletons hold the context of the test that made them: each test starts afresh. */
    @Before
    public void freshSingletons() {
        // Every singleton that keeps a context has to be in this list, or it leaks the last test's
        // context into the next.
        for (Class<?> c : new Class<?>[] {ImeSettings.class, SundriesSettings.class, LexiconManager.class,
                SundriesPreference.class, LexiconPreference.class, LexiconDataManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    /**
     * The form Settings.Secure keeps a default input method in: package/.class relative to the
     * package.
     */
    private static final String IME_ID = "com.jalvavan.guangsuimenew/.ime.GuangSuImeService";

    private static Intent launch(String defaultIme) {
        // The entry screen routes by the default input method.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, defaultIme);
        EntryActivity entry = Robolectric.setupActivity(EntryActivity.class);
        // 600 ms lets the entry screen's delayed routing run; it then finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void launchRoutesToTheGuideOrToTheSettings() {
        // Another keyboard as default leads to the guide, this one to the settings.
        assertEquals(GuideSelectIme.class.getName(), launch("other.ime/.Service").getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), launch(IME_ID).getComponent().getClassName());
    }

    @Test
    public void guideOpensImeSettingsPickerAndAgreementAndReadiesTheLexicon() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Service");
        GuideSelectIme guide = Robolectric.setupActivity(GuideSelectIme.class);
        // The guide readies the lexicon when it opens, behind a progress dialog; both the dict
        // directory and the closed dialog are waited for.
        await(() -> new File(app.getFilesDir(), "dict").isDirectory()
                && !ShadowProgressDialog.getLatestDialog().isShowing());
        // A ready lexicon clears the version-changed flag.
        assertFalse(SundriesSettings.getInstance(app).isLexiconVersionChanged());

        tap(guide.findViewById(R.id.btn_activityGuideSelectIme_goToCheck));
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(guide).getNextStartedActivity().getAction());
        View toSwitch = guide.findViewById(R.id.btn_activityGuideSelectIme_goToSwitch);
        // Switching stays off until this keyboard is among the enabled ones.
        assertFalse(toSwitch.isEnabled());

        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enabling it in the manager changes nothing by itself; the broadcast makes the guide
        // check again.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                app.getPackageName(), GuangSuImeService.class.getName(), "GuangSu", null)));
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        // Receivers run on the main looper, so the broadcast lands only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toSwitch.isEnabled());
        tap(toSwitch);
        // A switch that goes through shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        tap(guide.findViewById(R.id.tv_activityGuideSelectIme_treaty));
        assertEquals(TreatyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        View finish = guide.findViewById(R.id.btn_activityGuideSelectIme_finish);
        // Both are set before the finish tap: this keyboard as default and the agreement ticked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, IME_ID);
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        tap(guide.findViewById(R.id.cb_activityGuideSelectIme_treaty));
        tap(finish);
        assertEquals(SettingActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The preference's row in the settings list, scrolled to the top of the screen to be touched there. The
     * list is set to it: here a finger's drag flings the list nine rows or more, past the row.
     */
    private static View row(SettingActivity settings, Preference pref) {
        // The row is found by walking the adapter until the same Preference object turns up.
        ListView list = settings.getListView();
        int position = 0;
        while (list.getItemAtPosition(position) != pref) {
            position++;
        }
        list.setSelection(position);
        // The list lays out the rows of the new selection only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes count from the first visible row, not from the list's start.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void eachSettingIsKeptAndReachesTheKeyboard() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ImeSettings ime = ImeSettings.getInstance(settings);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(settings);

        tap(row(settings, settings.predictPref));
        // The check flips from its default of on, and the stored value and the keyboard's settings
        // both see it.
        assertFalse(SettingActivity.isPredictEnabled(settings));
        assertFalse(ime.isPredictEnabled());
        tap(row(settings, settings.complexFontPref));
        assertTrue(ime.isTraditionalChinese());

        tap(row(settings, settings.keyPromptPref));
        // The dialog rows follow the entries' order, so the row for value "3" is its index, 2,
        // which is also the summary's entry.
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(settings.keyPromptPref.findIndexOfValue("3")));
        assertEquals("3", ime.getKeyPrompt());
        assertEquals(settings.getResources().getStringArray(R.array.key_prompt)[2], settings.keyPromptPref.getSummary());

        // The option tagged 1 in the row picks the "26" mode.
        tap(row(settings, settings.pinyinVerticalPref).findViewWithTag(1));
        assertEquals("26", SettingActivity.getPinyinVerticalMode(settings));
        assertEquals("26", ime.getPinyinVerticalMode());

        // The switch goes on first; the slider's length counts for the keyboard only with
        // vibration on.
        tap(row(settings, settings.keyVibratePref).findViewById(R.id.cb_preferenceSeekbar_switch));
        slide(row(settings, settings.keyVibratePref).findViewById(R.id.sb_preferenceSeekbar_seekbar), 70);
        assertTrue(ime.isKeyVibrateEnabled());
        assertEquals(70, ime.getKeyVibrateTime());
        // The change vibrates once at the new length, which the vibrator records as 70 ms.
        assertEquals(70, shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        slide(row(settings, settings.keySoundPref).findViewById(R.id.sb_preferenceSeekbar_seekbar), 50);
        // The volume is kept as 0 to 100 and read by the keyboard as a fraction: 50 gives 0.5.
        assertEquals(0.5f, ime.getKeySoundVolume(), 1e-6);

        tap(row(settings, settings.autoUpdateCyclePref));
        tap(ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(settings.autoUpdateCyclePref.findIndexOfValue("30")));
        // The list value "30" reaches the keyboard as the number 30.
        assertEquals(30, ime.getAutoUpdateCycle());

        // With the user plan off, a word picked on the keyboard is not kept for upload.
        tap(row(settings, settings.userPlanPref));
        assertFalse(settings.userPlanPref.isChecked());
        // With the plan off, saving a picked word leaves the records table empty.
        LexiconDataManager.getInstance(settings).saveRecord("你好", "nihao", "1");
        assertTrue(new TypeRecordDao(settings).getAllRecords().isEmpty());

        tap(row(settings, settings.candidateTextSizePref));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CandidateSizeChangePopup);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // reloadSettings reads the stored values again; those set above survive it.
        ime.reloadSettings();
        assertTrue(ime.isTraditionalChinese());
        assertEquals(70, ime.getKeyVibrateTime());
        assertEquals(50, sp.getInt(settings.getString(R.string.preference_key_keysound_volume), 0));
    }

    @Test
    public void resetAndClearAskFirstThenRestoreTheDefaultsAndEmptyTheLexicons() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ImeSettings ime = ImeSettings.getInstance(settings);
        tap(row(settings, settings.predictPref));
        tap(row(settings, settings.keyVibratePref).findViewById(R.id.cb_preferenceSeekbar_switch));
        slide(row(settings, settings.keyVibratePref).findViewById(R.id.sb_preferenceSeekbar_seekbar), 90);
        // 90 is set first so the default of 40 can be told from it after the reset.
        assertEquals(90, SettingActivity.getKeyVibrateTime(settings));

        tap(row(settings, settings.resetPref));
        // The negative button cancels, so nothing is restored and prediction stays off.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(settings.predictPref.isChecked());
        tap(row(settings, settings.resetPref));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The reset finishes off the main thread, so its effects are waited for.
        await(() -> settings.predictPref.isChecked());
        assertTrue(ime.isPredictEnabled());
        assertEquals(40, SettingActivity.getKeyVibrateTime(settings));
        assertEquals(40, ime.getKeyVibrateTime());
        await(() -> !ShadowProgressDialog.getLatestDialog().isShowing());

        // Downloaded lexicons are kept in shared storage under GuangSu/lexicon/.
        File lexicons = new File(StorageUtils.getStoragePath() + "/GuangSu/lexicon/");
        lexicons.mkdirs();
        File cell = new File(lexicons, "city.gcel");
        assertTrue(cell.createNewFile());
        tap(row(settings, settings.clearLexiconPref));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(cell.exists());
        tap(row(settings, settings.clearLexiconPref));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> !cell.exists() && !ShadowProgressDialog.getLatestDialog().isShowing());
        // Clearing deletes the files in it but keeps the directory itself.
        assertTrue(lexicons.isDirectory());
    }

    @Test
    public void updateCheckAsksTheServerAndReportsTheAnswer() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        tap(row(settings, settings.imeUpdatePref));
        await(() -> settings.getString(R.string.app_update_latest).equals(ShadowToast.getTextOfLatestToast()));

        proxyTo(1);
        try {
            tap(row(settings, settings.imeUpdatePref));
            await(() -> settings.getString(R.string.serverConnectFail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            proxyTo(server.getPort());
        }
    }

    @Test
    public void aboutLinkOpensTheSiteInABrowser() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        tap(about.findViewById(R.id.tv_activityAbout_url));
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(about.getString(R.string.app_label_about_url), browse.getDataString());
    }

    @Test
    public void feedbackIsSentAndItsResultReported() {
        SuggestActivity suggest = Robolectric.setupActivity(SuggestActivity.class);
        EditText msg = suggest.findViewById(R.id.et_activitySuggest_leaveMsg);
        View submit = suggest.findViewById(R.id.btn_activitySuggest_submit);

        tap(submit);
        // An empty message is refused with a prompt before anything is sent.
        assertEquals(suggest.getString(R.string.leaveMsg_null_prompt), ShadowToast.getTextOfLatestToast());
        msg.setText("  ");
        // Blanks only count as empty, and the button turns off.
        assertFalse(submit.isEnabled());

        // The count before sending makes `before` the index of this request's record.
        int before = server.getRecords().size();
        msg.setText("候选词很准");
        ((EditText) suggest.findViewById(R.id.et_activitySuggest_contactWay)).setText("me@example.com");
        tap(submit);
        await(() -> suggest.getString(R.string.sendSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.getRecords().get(before).contains("suggesetMsg=候选词很准"));
        // Success empties the message; a failure, below, keeps it for another try.
        assertEquals("", msg.getText().toString());

        proxyTo(1);
        try {
            msg.setText("再试一次");
            tap(submit);
            await(() -> suggest.getString(R.string.serverConnectFail).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("再试一次", msg.getText().toString());
        } finally {
            proxyTo(server.getPort());
        }
    }

    @Test
    public void introPagesWithTheirDotsLeadToTheFourTabMainScreen() {
        StartAnimationActivity intro = Robolectric.setupActivity(StartAnimationActivity.class);
        ViewPager pager = intro.findViewById(R.id.vp_activityStartAnimation_viewPage);
        assertEquals(6, pager.getAdapter().getCount());
        // The enabled dot marks the current page: dot1 on the first page, dot6 on the sixth.
        assertTrue(intro.dot1.isEnabled());
        assertFalse(intro.dot2.isEnabled());
        // Moving without animation changes the page at once; idling delivers the page-change
        // callback.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.dot6.isEnabled());
        assertFalse(intro.dot1.isEnabled());

        // The first child of the last page starts the main screen and finishes the intro.
        tap(((ViewGroup) intro.pages.get(5)).getChildAt(0));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Built from the intro's intent, as a real start would be.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_activityMain_viewPage);
        assertEquals(4, tabs.getAdapter().getCount());
        tap(main.findViewById(R.id.ll_activityMain_threeTab));
        // The third tab is index 2 in both the pager and the activity's own field; its text takes
        // the pressed colour.
        assertEquals(2, tabs.getCurrentItem());
        assertEquals(2, main.currentTab);
        int press = main.getResources().getColor(R.color.tabTextColor_press);
        assertEquals(press, ((TextView) main.findViewById(R.id.tv_activityMain_threeTab)).getCurrentTextColor());
    }
}
