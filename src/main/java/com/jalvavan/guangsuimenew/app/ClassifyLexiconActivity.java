/*
 * Screen that lists the lexicons of one category page by page and lets a user download or update
 * them. initData reads the category from the intent, builds the item list, adapter, handler and
 * receiver, and picks up LexiconPreference and LexiconOperation; onCreate then requests page 1
 * through WordListApi, and each new page request cancels the previous loader. Tapping a row drives
 * its LexiconFiles type: TYPE_0 starts a download and TYPE_3 becomes TYPE_2.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.OnRetryListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.framework.widget.XListViewListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.LexiconListAdapter;
import com.jalvavan.guangsuimenew.app.adapter.LexiconListCallback;
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.api.WordListApi;
import com.jalvavan.guangsuimenew.app.preference.LexiconPreference;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

import java.util.ArrayList;
import java.util.List;

public class ClassifyLexiconActivity extends BaseActivity {

    /**
     * Taken from the parcel's getWordCount value and sent to WordListApi as the category; it stays
     * 0 when the extra is missing.
     */
    private int categoryId;
    int currentPage;
    private String title;
    List items;
    LexiconListAdapter adapter;
    private HttpResultBroadReceiver resultReceiver;
    WordListApi loader;
    LexiconOperation lexiconOperation;

    private TextView titleView;
    private PointRefresh refreshView;
    XListView listView;

    private LexiconListCallback adapterCallback = new ClassifyLexiconItemActionListener(
            this);
    private AdapterView.OnItemClickListener itemClickListener = new ClassifyLexiconItemClickListener(
            this);
    private HttpResultCallback resultListener = new ClassifyLexiconHttpCallback(
            this);
    private OnRetryListener refreshListener = new ClassifyLexiconRetryListener(this);
    private XListViewListener pagingListener = new ClassifyLexiconPagingListener(this);

    // Initializer

    private void initViews() {
        titleView = (TextView) findViewById(R.id.lexicon_title);
        titleView.setText(title);
        listView = (XListView) findViewById(R.id.xlistView_contactsList);
        refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
        refreshView.setListener(refreshListener);
        // Only pull-to-load-more is switched off here, unlike the other lexicon screens, which
        // also disable pull-to-refresh.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(pagingListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }

    LexiconPreference lexiconStore;

    private void initData() {
        // The network type is read once, here in initData.
        networkType = MessageUtils.getNetworkType(context);
        initReceiver();
        handler = new ClassifyLexiconHandler(this);
        Intent intent = getIntent();
        ClassifyLexicon wordData = (ClassifyLexicon) intent
                .getParcelableExtra(" secondary_classification_data");
        if (wordData != null) {
            categoryId = wordData.getWordCount();
            title = wordData.getDescription();
        }

        items = new ArrayList();
        adapter = new LexiconListAdapter(context, items);
        adapter.setListener(adapterCallback);
        lexiconStore = LexiconPreference.getInstance(context);
        lexiconOperation = LexiconOperation.peekInstance();
        if (lexiconOperation == null) {
            lexiconOperation = LexiconOperation.getInstance();
        }
    }

    private void initReceiver() {

        if (resultReceiver == null) {
            resultReceiver = new HttpResultBroadReceiver(context, resultListener);
        }
        resultReceiver.register();
    }

    final void refreshList() {
        if (items.size() > 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            // A stored time of 0 or less leaves the refresh-time label unchanged; a positive one
            // is formatted by TimeUtils.
            long time = lexiconStore.getLexiconList();
            if (time > 0) {
                listView.setRefreshTime(TimeUtils.formatRefreshTime(
                        context, time, true));
            }
            refreshView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops both indicators that may be running: the list's pull-refresh header when the list
     * shows, and the refresh view when it shows.
     */
    public void stopRefresh() {
        if (listView.getVisibility() == View.VISIBLE) {
            listView.stopRefresh();
        }
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.stopRefresh();
        }
    }

    int networkType;

    /**
     * Cancels the previous loader before replacing it, then starts a new WordListApi for
     * categoryId and the given page.
     */
    void startLoader(int page) {
        if (loader != null) {
            loader.cancel();
        }
        loader = new WordListApi(context);
        loader.load(categoryId, page);
    }

    /**
     * Ignores positions outside 0..items.size()-1 and null items, so position 5 of 5 items returns
     * at once. A TYPE_0 row needs a network: without one only a toast appears, and with one it
     * becomes TYPE_1, is redrawn and its download starts. A TYPE_3 row is set to TYPE_2 with an
     * update toast, and any other type does nothing.
     */
    void onItemClicked(int position) {
        if (position >= 0 && position < items.size()) {
            LexiconFiles item = (LexiconFiles) items.get(position);
            if (item == null) {
                return;
            }
            int priority = item.getType();
            if (priority == LexiconFiles.TYPE_0) {
                boolean isNetworkAvailable = MessageUtils
                        .isNetworkAvailable(context);
                if (!isNetworkAvailable) {
                    Resources res = context.getResources();
                    String noNetworkTips = res
                            .getString(R.string.noNet_prompt);
                    showToast(noNetworkTips);
                    return;
                }

                // The row is marked TYPE_1 and redrawn before the download starts; if storage is
                // missing, downloadLexicon puts TYPE_0 back.
                item.setType(LexiconFiles.TYPE_1);
                adapter.refreshItem(position);
                downloadLexicon(item);
                String startDownloadLexicon = context
                        .getString(R.string.download_lexicon);
                showToast(startDownloadLexicon);
            } else if (priority == LexiconFiles.TYPE_3) {
                item.setType(LexiconFiles.TYPE_2);
                adapter.refreshItem(position);
                String reloadDptTips = context
                        .getString(R.string.lexicon_update);
                showToast(reloadDptTips);
            }
        }
    }

    /**
     * Built once when the activity object is constructed, before onCreate runs.
     */
    String lexiconDir = StorageUtils.getStoragePath()
            + "/GuangSu/lexicon/";
    String lexiconPath;

    private void downloadLexicon(LexiconFiles item) {
        // The download URL comes from the item's getLocalPath value; a blank one returns without
        // starting a download or showing a toast.
        String lexiconUrl = item.getLocalPath();
        if (StringUtils.isBlank(lexiconUrl)) {
            return;
        }
        HttpDownloader httpGet = new HttpDownloader(context);
        lexiconPath = LexiconFiles.buildLocalPath(lexiconUrl);
        // A blank local path means no storage: the row is put back instead of downloading.
        if (StringUtils.isBlank(lexiconPath)) {
            showToast(context
                    .getString(R.string.sdcard_not_exists));
            item.setType(LexiconFiles.TYPE_0);
            adapter.refreshItem(items.indexOf(item));
            return;
        }
        httpGet.setUrl(lexiconUrl);
        if (!httpGet.isRunning()) {
            httpGet.download(lexiconUrl, lexiconPath);
        }
    }

    ClassifyLexiconHandler handler;

    // -------------------------------------------
    // Overrides methods
    // -------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_common_lexicon);
        initData();
        initViews();
        // Page numbering starts at 1.
        startLoader(1); 
        refreshList();
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultReceiver != null) {
            resultReceiver.unregister();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The title view already got its text in initViews, so clearing this field does not change
        // what is shown.
        title = null;
    }
}
