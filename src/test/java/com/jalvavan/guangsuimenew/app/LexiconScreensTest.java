package com.jalvavan.guangsuimenew.app;

import static com.jalvavan.JobHelpers.await;
import static com.jalvavan.JobHelpers.closedPort;
import static com.jalvavan.JobHelpers.flick;
import static com.jalvavan.JobHelpers.proxyTo;
import static com.jalvavan.JobHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.JobHelpers.QueryProvider;
import com.jalvavan.JobHelpers.ServerRule;
import com.jalvavan.framework.utils.AssetUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.BroadcastReceiver.UserUseImeBroadcastReceiver;
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.LexiconInfo;
import com.jalvavan.guangsuimenew.app.entity.Province;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The lexicon screens against the content-server stand-in and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LexiconScreensTest {
    @ClassRule
    @Rule
    public static ServerRule server = new ServerRule();
    private Application app;
    private LexiconOperation engine;
    private String lexiconDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        String files = app.getFilesDir().getAbsolutePath() + "/";
        // Each test copies the assets and opens the engine on the system dict, the user directory
        // and the shared lexicon directory.
        AssetUtils.copyAssets(app, "dict", files);
        lexiconDir = StorageUtils.getStoragePath() + "/GuangSu/lexicon/";
        engine = LexiconOperation.getInstance();
        engine.initDatabase(files + "dict/", files + "user/", lexiconDir);
        engine.setInputMethod(1);
        engine.setCharacterSet(1);
    }

    @Test
    public void commonRowDownloadsChecksItsSignCodeAndItsWordsBecomeCandidates() {
        CommonLexiconActivity activity = Robolectric.setupActivity(CommonLexiconActivity.class);
        ListView list = activity.findViewById(R.id.xlistView_contactsList);
        // The list shows only once loaded; more than two children means the header and at least
        // two rows.
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 2);
        assertEquals(2, activity.items.size());
        // The word is no candidate before the download, so its later presence comes from the
        // installed lexicon.
        assertFalse(candidates("dianzan").contains("点赞"));

        TextView button = row(list, 0).findViewById(R.id.lexicon_states);
        tap(button);
        LexiconFiles item = (LexiconFiles) activity.items.get(0);
        // After TYPE_2 is reached, the button reads as in use.
        await(() -> item.getType() == LexiconFiles.TYPE_2);
        assertEquals(app.getString(R.string.lexicon_used), button.getText().toString());
        assertTrue(new File(lexiconDir, "net_slang.gcel").exists());
        // The lexicon is kept as .gcel; no .cell file stays behind.
        assertFalse(new File(lexiconDir, "net_slang.cell").exists());
        assertTrue(candidates("dianzan").contains("点赞"));
    }

    @Test
    public void categoriesLeadToAWordLexiconListPagedByTwentyWithRefreshAndLoadMore() {
        PrimaryClassificationLexiconActivity primary =
                Robolectric.setupActivity(PrimaryClassificationLexiconActivity.class);
        ListView list1 = primary.findViewById(R.id.classifylexicon_xListView);
        await(() -> primary.lexiconList.size() == 2 && list1.getChildCount() > 2);
        // The second category leads to the secondary list.
        Intent toSecondary = click(primary, list1, 1);

        SecondaryClassificationLexiconActivity secondary = Robolectric
                .buildActivity(SecondaryClassificationLexiconActivity.class, toSecondary).setup().get();
        ListView list2 = secondary.findViewById(R.id.classifylexicon_xListView);
        await(() -> secondary.lexiconList.size() == 1 && list2.getChildCount() > 1);
        Intent toWords = click(secondary, list2, 0);

        ClassifyLexiconActivity words =
                Robolectric.buildActivity(ClassifyLexiconActivity.class, toWords).setup().get();
        // The first page holds 20 items.
        await(() -> words.items.size() == 20);
        assertEquals("编程语言", ((LexiconFiles) words.items.get(0)).getVersion());
        // Flicks up until the last row is visible, at most ten times.
        for (int i = 0; i < 10 && words.listView.getLastVisiblePosition() < words.listView.getCount() - 1; i++) {
            flick(words.listView, -300);
        }
        // The last child is the footer; tapping it loads the next page, which adds two items here,
        // for 22.
        tap(((ViewGroup) words.listView.getChildAt(words.listView.getChildCount() - 1)).getChildAt(0));
        await(() -> words.items.size() == 22);
        assertEquals("办公软件", ((LexiconFiles) words.items.get(21)).getVersion());

        // Scrolls back to the top, until the header is first and row 1 is not cut off.
        for (int i = 0; i < 10 && (words.listView.getFirstVisiblePosition() > 0 || words.listView.getChildAt(1).getTop() < 0); i++) {
            flick(words.listView, 300);
        }
        // One more downward flick at the top refreshes: back to page 1 with 20 items.
        flick(words.listView, 300);
        await(() -> words.currentPage == 1 && words.items.size() == 20);
        assertEquals("编程语言", ((LexiconFiles) words.items.get(0)).getVersion());
    }

    @Test
    public void wordLexiconsInstallOnASlowNetworkAndAreResetForADamagedArchiveOrNoStorage() throws Exception {
        // A connected EDGE mobile network stands for the slow network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        ClassifyLexicon computing = new ClassifyLexicon();
        computing.setWordCount(201);
        ClassifyLexiconActivity words = Robolectric.buildActivity(ClassifyLexiconActivity.class,
                new Intent().putExtra(" secondary_classification_data", computing)).setup().get();
        await(() -> words.items.size() == 20 && words.listView.getChildCount() > 3);
        assertFalse(candidates("bianyiqi").contains("编译器"));
        tap(row(words.listView, 0).findViewById(R.id.lexicon_states));
        await(() -> ((LexiconFiles) words.items.get(0)).getType() == LexiconFiles.TYPE_2);
        assertTrue(candidates("bianyiqi").contains("编译器"));

        // Until it is stopped, every download is answered with a file that is no zip.
        HttpServer damaged = damagedArchives();
        tap(row(words.listView, 1).findViewById(R.id.lexicon_states));
        await(() -> app.getString(R.string.downloadFail).equals(ShadowToast.getTextOfLatestToast()));
        // A damaged archive fails the install and puts the row back to TYPE_0.
        assertEquals(LexiconFiles.TYPE_0, ((LexiconFiles) words.items.get(1)).getType());
        damaged.stop(0);

        StorageUtils.deleteDirectory(new File(lexiconDir));
        // A plain file at the directory's path means the directory cannot be made; the tap fails
        // at once, so no wait is needed.
        assertTrue(new File(lexiconDir).createNewFile());
        tap(row(words.listView, 2).findViewById(R.id.lexicon_states));
        assertEquals(LexiconFiles.TYPE_0, ((LexiconFiles) words.items.get(2)).getType());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.sdcard_not_exists)));
    }

    @Test
    public void provincesLeadToCitiesWhoseLexiconsDownloadAndReloadTheEngine() {
        CityListActivity provinces = Robolectric.setupActivity(CityListActivity.class);
        ListView list = provinces.findViewById(R.id.xListView_city);
        await(() -> provinces.cityList.size() == 2 && list.getChildCount() > 2);
        Intent toCities = click(provinces, list, 0);
        // The province travels as a Parcelable under "WordName".
        Province guangdong = toCities.getParcelableExtra("WordName");
        assertEquals("广东", guangdong.getName());

        CityLexiconActivity cities =
                Robolectric.buildActivity(CityLexiconActivity.class, toCities).setup().get();
        ListView cityList = cities.findViewById(R.id.xListView_city_lexicon);
        await(() -> cities.cityList.size() == 2 && cityList.getChildCount() > 2);
        tap(row(cityList, 0).findViewById(R.id.tv_lexicon_state));
        LexiconInfo guangzhou = (LexiconInfo) cities.cityList.get(0);
        // A city row keeps its state in its priority field.
        await(() -> guangzhou.getPriority() == LexiconFiles.TYPE_2);
        assertTrue(new File(lexiconDir, "city_guangzhou.gcel").exists());
        assertTrue(candidates("tianhe").contains("天河"));
    }

    @Test
    public void contactsAreImportedAutoImportSwitchesAndDeleteClearsThem() {
        // The provider is registered under the contacts authority, so the screen's queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Registered so that the broadcast sent on re-enabling auto import is handled.
        new UserUseImeBroadcastReceiver(app).register();
        LexiconPreference store = LexiconPreference.getInstance(app);
        ContactsLexiconActivity activity = Robolectric.setupActivity(ContactsLexiconActivity.class);

        tap(activity.findViewById(R.id.add_contacts_lexicon));
        // After the import the stored id is 2, the highest imported contact's; deleting sets it to
        // -1.
        await(() -> store.getIdNum() == 2);
        assertTrue(candidates("zhangsan").contains("张三"));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        CheckBox autoAdd = activity.findViewById(R.id.image_selfadd_select);
        assertTrue(autoAdd.isChecked());
        tap(autoAdd);
        assertFalse(store.isSelfAddUpdate());
        // Cleared so the broadcast from switching back on is the first one recorded.
        shadowOf(app).clearBroadcastIntents();
        tap(autoAdd);
        assertTrue(store.isSelfAddUpdate());
        assertEquals("GUANGSU_USER_UER_IME_BROADCAST",
                shadowOf(app).getBroadcastIntents().get(0).getAction());

        tap(activity.findViewById(R.id.delete_contacts_lexicon));
        assertEquals(-1, store.getIdNum());
        assertFalse(candidates("zhangsan").contains("张三"));
    }

    @Test
    public void serverDownOffersRetryAndAFailedOrDamagedDownloadResetsItsRow() throws Exception {
        // A port where nothing listens, reused whenever the server has to be down.
        int closed = closedPort();
        proxyTo(closed);
        CommonLexiconActivity activity = Robolectric.setupActivity(CommonLexiconActivity.class);
        View retry = activity.findViewById(R.id.pointRefresh_lexicon_refresh);
        ListView list = activity.findViewById(R.id.xlistView_contactsList);
        await(() -> text(retry).contains("重试"));
        // While loading fails, the list stays gone and only the retry is shown.
        assertEquals(View.GONE, list.getVisibility());

        proxyTo(server.getPort());
        tap(retry);
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 2);

        proxyTo(closed);
        TextView button = row(list, 1).findViewById(R.id.lexicon_states);
        tap(button);
        LexiconFiles item = (LexiconFiles) activity.items.get(1);
        await(() -> app.getString(R.string.downloadFail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LexiconFiles.TYPE_0, item.getType());
        assertEquals(app.getString(R.string.download), button.getText().toString());

        HttpServer damaged = damagedArchives();
        // The earlier failure toast has the same text, so it is reset for the wait to see a new
        // one.
        ShadowToast.reset();
        tap(button);
        await(() -> app.getString(R.string.downloadFail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LexiconFiles.TYPE_0, item.getType());
        damaged.stop(0);
    }

    /** A server, set as the proxy, that answers every request with a file that is no zip. */
    private static HttpServer damagedArchives() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 leaves the default.
        HttpServer damaged = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        damaged.createContext("/", ex -> {
            // The length of 4 matches the four bytes written.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("damp".getBytes());
            ex.close();
        });
        damaged.start();
        proxyTo(damaged.getAddress().getPort());
        return damaged;
    }

    /** A contacts provider with two people. */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // The first selection argument is an id to start after: none returns both people, "1"
            // only the second.
            int after = args == null ? 0 : Integer.parseInt(args[0]);
            for (Object[] row : new Object[][] {{1, "张三"}, {2, "王明"}}) {
                if ((Integer) row[0] > after) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    private java.util.List<String> candidates(String pinyin) {
        String[] found = engine.queryNormal(pinyin);
        // A null from the engine counts as no candidates.
        return found == null ? Arrays.<String>asList() : Arrays.asList(found);
    }

    /** The row of an item: the list's header is position 0. */
    private static View row(ListView list, int index) {
        // The header is child 0, and children count from the first visible position.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    /** Taps an item as a user does and returns the screen it starts. */
    private static Intent click(Activity activity, ListView list, int index) {
        tap(row(list, index));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View pointRefresh) {
        // The retry view's first child holds its text.
        return ((TextView) ((ViewGroup) pointRefresh).getChildAt(0)).getText().toString();
    }
}
