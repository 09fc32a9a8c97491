package com.jalvavan.guangsuimenew.app.service;

import static com.jalvavan.JobHelpers.await;
import static com.jalvavan.JobHelpers.closedPort;
import static com.jalvavan.JobHelpers.proxyTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.jalvavan.JobHelpers.ServerRule;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.guangsuimenew.app.LexiconDataManager;
import com.jalvavan.guangsuimenew.app.TypeRecordManager;
import com.jalvavan.guangsuimenew.app.db.EverydayGatherDao;
import com.jalvavan.guangsuimenew.app.db.TypeRecordDao;
import com.jalvavan.guangsuimenew.app.entity.EverydayGatherData;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.app.preference.StatisticsPreference;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;
import com.jalvavan.guangsuimenew.app.util.StatUtils;
import com.jalvavan.guangsuimenew.ime.GuangSuImeService;
import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconManager;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;
import com.tencent.stat.StatService;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The background jobs: daily counts, the service's hourly posts, the active-user event, typing records. */
@RunWith(RobolectricTestRunner.class)
public class GuardServiceJobsTest {
    /**
     * One server serves the whole class; as a rule it is also reset around each test.
     */
    @ClassRule
    @Rule
    public static ServerRule server = new ServerRule();
    private Context context;

    /**
     * Every manager a test touches is a static singleton holding the previous test's context and
     * preferences.
     */
    @Before
    public void setUp() {
        // The singletons outlive a test's application; start each test afresh.
        ReflectionHelpers.setStaticField(StatisticsPreference.class, "smInstance", null);
        for (Class<?> c : new Class<?>[] {TypeRecordManager.class, SundriesPreference.class, LexiconPreference.class, LexiconManager.class, ImeSettings.class, SundriesSettings.class,
                LexiconDataManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // The stat stub's event list is static, so events from earlier tests would spoil the
        // counts.
        StatService.events.clear();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void typingAddsToTodaysCount() {
        TypeRecordManager manager = TypeRecordManager.getInstance(context);
        manager.appendRecord("你好");
        manager.appendRecord("abc");
        manager.appendRecord(" ");
        manager.save();
        // Two Chinese characters and three letters give 5; the space adds nothing to the count.
        assertEquals(5, new EverydayGatherDao(context).getRecordByTime(TimeUtils.getTodayTime()).getTypeNumber());
    }

    @Test
    public void hourlyTaskPostsFirstStartAndLastWeeksCountsUntilTheServerAnswersOne() throws Exception {
        SundriesPreference pref = SundriesPreference.getInstance(context);
        // The mark plus 1000 ms still formats as date(3), which the first-start post asserts.
        pref.setFirstStartTime(TimeUtils.getTimeDaysAgo(3) + 1000);
        EverydayGatherDao dao = new EverydayGatherDao(context);
        dao.insertRecord(day(1, 30));
        dao.insertRecord(day(3, 12));
        // Only the counts within the last week are posted: days 1 and 3, not day 9.
        dao.insertRecord(day(9, 99));
        // the keyboard starts the service
        Robolectric.setupService(GuangSuImeService.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GuardService.class.getName(), started.getComponent().getClassName());
        GuardService service = Robolectric.buildService(GuardService.class, started).create().get();
        // With the service's own timer stopped, only the explicit run() calls post, so the counts
        // below are exact.
        service.stopTimer();
        List<String> errors = new ArrayList<>();
        // Failed requests reach the test only by broadcast; onError records their node ids.
        new HttpResultBroadReceiver(context, new ErrorRecorder(errors)).register();

        // server unreachable: both are tried and neither is marked sent
        proxyTo(closedPort());
        new HourlyTimerTask(service).run();
        await(() -> errors.contains(service.firstStartApi.getNodeId())
                && errors.contains(service.improvementProgramApi.getNodeId()));
        assertFalse(pref.isSendFirstStartHttp());
        // Zero means the daily counts were never marked as sent, so the next tick must send them
        // again.
        assertEquals(0, pref.getLastSendEverydayGatherDataTime());

        // the next tick sends both again; the server answers "1"
        proxyTo(server.getPort());
        new HourlyTimerTask(service).run();
        await(() -> pref.isSendFirstStartHttp() && pref.getLastSendEverydayGatherDataTime() > 0);
        assertTrue(server.getRecords().contains("firstStart {firstStartDate=" + date(3) + "}"));
        assertTrue(server.getRecords().contains(
                "improvementProgram {typeDate=" + date(1) + ";" + date(3) + ", typeNumber=30;12}"));
        // After the server's "1" the stored counts in that span are deleted, day 9's included,
        // although it was never posted.
        assertEquals(0, dao.getRecordsBetween(TimeUtils.getTimeDaysAgo(10), TimeUtils.getTodayTime()).size());

        // sent: later ticks of the day post nothing
        int posts = server.getRecords().size();
        new HourlyTimerTask(service).run();
        // Nothing is expected to arrive, so there is nothing to await; the sleep gives a stray
        // post time to show up.
        Thread.sleep(500);
        assertEquals(posts, server.getRecords().size());
        service.onDestroy();
    }

    @Test
    public void tenInputsInADaySendTheActiveUserEventOnce() {
        // Six inputs are under ten, so no event is sent yet.
        StatUtils.recordActiveUser(context, 6);
        assertTrue(StatService.events.isEmpty());
        // 6 + 5 = 11 reaches ten, which sends the event; the 3 after it sends no second one.
        StatUtils.recordActiveUser(context, 5);
        StatUtils.recordActiveUser(context, 3);
        assertEquals(Collections.singletonList("SRF_10003 active_user"), StatService.events);

        // a new day counts afresh
        StatisticsPreference.getInstance(context).setDatetime(TimeUtils.getTimeDaysAgo(1));
        StatUtils.recordActiveUser(context, 10);
        assertEquals(2, StatService.events.size());
    }

    @Test
    public void typingRecordsAreUploadedAndClearedOnSuccess() {
        // Saving a record triggers the upload without a timer tick; the test waits for the local
        // store to empty.
        LexiconDataManager.getInstance(context).saveRecord("你好", "nihao", "1");
        TypeRecordDao store = new TypeRecordDao(context);
        await(() -> store.getAllRecords().isEmpty());
        assertTrue(SundriesPreference.getInstance(context).getLastSendTypeRecordTime() > 0);
        String post = server.getRecords().stream().filter(r -> r.startsWith("typeRecord {data="))
                .reduce((a, b) -> b).get();
        // "typeRecord {data=" is 17 characters, and the trailing "}" is dropped; what lies between
        // is the Base64 of the XML.
        String xml = new String(Base64.getDecoder().decode(post.substring(17, post.length() - 1)), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("你好") && xml.contains("nihao"));
    }

    /**
     * One stored daily count, for the day this many days ago.
     */
    private static EverydayGatherData day(int daysAgo, long count) {
        EverydayGatherData d = new EverydayGatherData();
        d.setTime(TimeUtils.getTimeDaysAgo(daysAgo));
        d.setTypeNumber(count);
        return d;
    }

    private static String date(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(TimeUtils.getTimeDaysAgo(daysAgo)));
    }

    /**
     * Only onError records anything; the other callbacks are unused here.
     */
    private static class ErrorRecorder implements HttpResultCallback {
        private final List<String> errors;

        ErrorRecorder(List<String> errors) {
            this.errors = errors;
        }

        @Override
        public void onProgress(String nodeId, long total, long progress, HttpResult result) {
        }

        @Override
        public void onSuccess(String nodeId, HttpResult result) {
        }

        @Override
        public void onSuccessWithTag(String nodeId, String tag, HttpResult result) {
        }

        @Override
        public void onFailure(String nodeId, HttpResult result) {
        }

        @Override
        public void onError(String nodeId, HttpResult result) {
            errors.add(nodeId);
        }
    }
}
