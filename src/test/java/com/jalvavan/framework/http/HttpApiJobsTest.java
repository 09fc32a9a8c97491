package com.jalvavan.framework.http;

import static com.jalvavan.JobHelpers.await;
import static com.jalvavan.JobHelpers.closedPort;
import static com.jalvavan.JobHelpers.proxyTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.jalvavan.JobHelpers.ServerRule;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.app.api.CommonWordApi;
import com.jalvavan.guangsuimenew.app.api.FeedbackApi;
import com.jalvavan.guangsuimenew.app.api.WordListApi;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.PagingGetListHttpExtendParam;
import com.jalvavan.guangsuimenew.app.io.SignCodeReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's API jobs through the HTTP layer against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiJobsTest {
    @ClassRule
    @Rule
    public static ServerRule server = new ServerRule();
    private final List<String> events = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();
    private Context context;
    private HttpResultBroadReceiver receiver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        receiver = new HttpResultBroadReceiver(context, new Recorder());
        receiver.register();
        receiver.register();
    }

    @After
    public void tearDown() {
        receiver.unregister();
        receiver.unregister();
    }

    @Test
    public void listArrivesOnTheUiThreadAsSuccessThenTaggedBody() {
        CommonWordApi api = new CommonWordApi(context);
        CommonWordApi other = new CommonWordApi(context);
        api.load();
        String tag = (String) awaitEvent("tag", api.getNodeId());
        assertEquals(events.indexOf("success " + api.getNodeId()) + 1, events.indexOf("tag " + api.getNodeId()));
        assertFalse(events.contains("off-ui-thread"));
        assertTrue(RequestUtils.isOwnRequest(api, api.getNodeId()));
        assertFalse(HttpUtils.isTagMatch(other, api.getNodeId()));
        assertFalse(HttpTagUtils.matchesTag(null, api.getNodeId()));

        List<LexiconFiles> list = new ArrayList<>();
        CommonWordApi.parseCommonWords(context, list, tag);
        assertEquals(2, list.size());
        assertEquals("网络流行语", list.get(0).getVersion());
        assertTrue(list.get(0).getLocalPath().endsWith("/download/lexicon/net_slang.cell"));
    }

    @Test
    public void pagedListCarriesItsPageBack() {
        WordListApi first = new WordListApi(context);
        first.load(201, 1);
        WordListApi second = new WordListApi(context);
        second.load(201, 2);
        List<LexiconFiles> page1 = new ArrayList<>();
        first.load((String) awaitEvent("tag", first.getNodeId()), page1);
        List<LexiconFiles> page2 = new ArrayList<>();
        second.load((String) awaitEvent("tag", second.getNodeId()), page2);
        assertEquals(20, page1.size());
        assertEquals(2, page2.size());
        assertEquals("计算机硬件", page2.get(0).getVersion());
        HttpResult result = (HttpResult) awaitEvent("result", second.getNodeId());
        assertEquals(2, ((PagingGetListHttpExtendParam) result.getExtendParam()).getPage());
        assertEquals(2, ((PagingGetListHttpExtendParam) result.getData()).getPage());
    }

    @Test
    public void downloadReportsProgressThenWritesAVerifiableLexicon() throws Exception {
        File dir = new File(context.getCacheDir(), "lexicon");
        dir.mkdirs();
        String url = "http://content.keyboard-app.example/download/lexicon/cuisine.cell";
        File zip = new File(dir, "cuisine.cell");
        new HttpDownloader(context).download(url, zip.getPath());
        FileDownloader other = new FileDownloader(context);
        other.setUrl(url);
        assertEquals(zip.getPath(), awaitEvent("tag", url));
        assertFalse(other.isDownloading());
        long[] last = (long[]) args.get(events.lastIndexOf("progress " + url));
        assertEquals(zip.length(), last[0]);
        assertEquals(last[0], last[1]);
        assertTrue(events.indexOf("progress " + url) < events.indexOf("tag " + url));

        assertTrue(StorageUtils.unzip(zip.getPath(), dir.getPath()));
        String sign = SignCodeReader.readSignCode(new File(dir, "cuisine.xml"));
        assertEquals(StorageUtils.getFileDigest(new File(dir, "cuisine.gcel")), sign.trim());
    }

    @Test
    public void feedbackIsPostedAsFormFields() {
        FeedbackApi api = new FeedbackApi(context);
        assertTrue(api.sendFeedback("键盘很好用", "me@example.com"));
        assertEquals("1", api.parseResult((String) awaitEvent("tag", api.getNodeId())));
        String record = server.getRecords().get(server.getRecords().size() - 1);
        assertTrue(record, record.contains("suggesetMsg=键盘很好用") && record.contains("contactWay=me@example.com"));
    }

    @Test
    public void serverErrorsGoToFailureAndBrokenDownloadsToError() {
        FeedbackApi api = new FeedbackApi(context);
        api.sendFeedback("", "me@example.com");
        awaitEvent("failure", api.getNodeId());
        assertFalse(events.contains("success " + api.getNodeId()));

        File file = new File(context.getCacheDir(), "missing.cell");
        String url = "http://content.keyboard-app.example/download/lexicon/missing.cell";
        new HttpDownloader(context).download(url, file.getPath());
        awaitEvent("error", url);
        assertFalse(file.exists());
    }

    @Test
    public void unreachableServerGivesError() throws Exception {
        proxyTo(closedPort());
        CommonWordApi api = new CommonWordApi(context);
        api.load();
        awaitEvent("error", api.getNodeId());
        assertFalse(events.contains("success " + api.getNodeId()));
    }

    /** Runs the UI thread until the event arrives; returns the argument recorded with it. */
    private Object awaitEvent(String kind, String nodeId) {
        await(() -> events.contains(kind + " " + nodeId));
        return args.get(events.indexOf(kind + " " + nodeId));
    }

    private class Recorder implements HttpResultCallback {
        private void add(String kind, String nodeId, Object arg) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                events.add("off-ui-thread");
                args.add(null);
            }
            events.add(kind + " " + nodeId);
            args.add(arg);
        }

        @Override
        public void onProgress(String nodeId, long totalSize, long progress, HttpResult result) {
            add("progress", nodeId, new long[] {totalSize, progress});
        }

        @Override
        public void onSuccess(String nodeId, HttpResult result) {
            add("success", nodeId, result);
        }

        @Override
        public void onSuccessWithTag(String nodeId, String tag, HttpResult result) {
            add("tag", nodeId, tag);
            add("result", nodeId, result);
        }

        @Override
        public void onFailure(String nodeId, HttpResult result) {
            add("failure", nodeId, result);
        }

        @Override
        public void onError(String nodeId, HttpResult result) {
            add("error", nodeId, result);
        }
    }
}
