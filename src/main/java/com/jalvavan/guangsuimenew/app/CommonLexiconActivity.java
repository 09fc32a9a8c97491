/*
 * Screen that shows a common set of lexicons with a link to browse more kinds. initData creates
 * the item list and adapter, registers the result receiver and gets a LexiconOperation; initViews
 * then binds the list and the underlined more-kinds button, whose click this activity handles
 * itself. onCreate requests the list through CommonWordApi and shows either the list or the retry
 * view, and downloadLexicon saves a chosen item's archive to lexiconPath.
 */
package com.jalvavan.guangsuimenew.app;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.OnRetryListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.LexiconListAdapter;
import com.jalvavan.guangsuimenew.app.adapter.LexiconListCallback;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.api.CommonWordApi;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

import java.util.ArrayList;
import java.util.List;

public class CommonLexiconActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The adapter wraps this list, so rows added to it appear after refreshList.
     */
    List items;
    LexiconListAdapter adapter;
    CommonWordApi loader;
    private HttpResultBroadReceiver resultReceiver;
    LexiconOperation lexiconOperation;
    
    private XListView listView;
    private PointRefresh refreshView;
    private TextView moreKindButton;
    
    private HttpResultCallback resultListener = new CommonLexiconHttpCallback(this);
    private OnRetryListener refreshListener = new CommonLexiconRetryListener(this);
    private LexiconListCallback adapterCallback = new CommonLexiconItemActionListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new CommonLexiconItemClickListener(this);
    
    /**
     * Any earlier loader is cancelled, then a fresh CommonWordApi is created and asked to load.
     */
    final void startLoad() {
        if (loader != null) {
            loader.cancel();
        }
        loader = new CommonWordApi(context);
        loader.load();
    }

    /**
     * Non-empty items show the list and notify the adapter; an empty list shows the refresh view
     * instead.
     */
    final void refreshList() {
        if (items.size() > 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.stopRefresh();
        }
    }
    
    /**
     * Set by downloadLexicon to the file the archive is written to, derived from the item's URL.
     */
    String lexiconPath;
    void downloadLexicon(LexiconFiles item) {
        // The URL is taken from getLocalPath; a blank value returns at once, before any downloader
        // or toast.
        String lexiconUrl = item.getLocalPath();
        if (StringUtils.isBlank(lexiconUrl)) {
            return;
        }
        HttpDownloader httpGet = new HttpDownloader(context);
        lexiconPath = LexiconFiles.buildLocalPath(lexiconUrl);
        // A blank local path shows the no-SD-card toast and puts the row back instead of
        // downloading.
        if (StringUtils.isBlank(lexiconPath)) {
            showToast(context
                    .getString(R.string.sdcard_not_exists));
            item.setType(LexiconFiles.TYPE_0);
            adapter.refreshItem(items.indexOf(item));
            return;
        }
        httpGet.setUrl(lexiconUrl);
        // The archive is written to lexiconPath, and each later call overwrites that field with
        // its own target.
        if (!httpGet.isRunning()) {
            httpGet.download(lexiconUrl, lexiconPath);
        }
    }

    private void initReceiver() {
        if (resultReceiver == null) {
            resultReceiver = new HttpResultBroadReceiver(context, resultListener);
        }
        resultReceiver.register();
    }

   private void initViews()  {
       moreKindButton = (TextView)findViewById(R.id.downloadMoreKindBTN);
       moreKindButton.setVisibility(View.VISIBLE);
       // setFlags replaces every paint flag with underline alone, so anti-aliasing is turned on
       // again next.
       moreKindButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       moreKindButton.getPaint().setAntiAlias(true);
       moreKindButton.setOnClickListener(this);
       listView = (XListView) findViewById(R.id.xlistView_contactsList);
       refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
       refreshView.setListener(refreshListener);
       listView.setPullLoadEnable(false);
       listView.setPullRefreshEnable(false);
       listView.setOnItemClickListener(itemClickListener);
       listView.setAdapter(adapter);
   }
   
    /**
     * Must run before initViews, which hands this adapter to the list; peekInstance is tried first
     * and getInstance only when it returns null.
     */
    private void initData() {
        items = new ArrayList();
        adapter = new LexiconListAdapter(context, items);
        adapter.setListener(adapterCallback);
        initReceiver();
        lexiconOperation = LexiconOperation.peekInstance();
        if (lexiconOperation == null) {
            lexiconOperation = LexiconOperation.getInstance();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more-kinds button is handled; it opens PrimaryClassificationLexiconActivity
        // through IntentNavigator, and other view ids are ignored.
        switch (v.getId()) {
        case R.id.downloadMoreKindBTN:
            IntentNavigator.openActivity(context,
                    PrimaryClassificationLexiconActivity.class);
            break;
        default:
            break;
        }

    }
    
    // Overrides methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_common_lexicon);
        initData();
        initViews();
        startLoad();
        refreshList();
        // The refresh animation starts only when the list was empty at refreshList and the refresh
        // view is showing.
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
}
