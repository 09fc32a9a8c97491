/*
 * Screen listing provinces fetched by ProvinceApi. initData registers a broadcast receiver tied to
 * the HTTP result callback and builds the list and adapter that initViews binds, so the two must
 * run in that order. onCreate then starts the load and shows either the list or the retry view,
 * and a single loader is kept and reused across calls.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.OnRetryListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.CityAdapter;
import com.jalvavan.guangsuimenew.app.api.ProvinceApi;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity {

    /**
     * The adapter was built on this very list, so adding items and then calling refreshList shows
     * them.
     */
    List cityList;
    private CityAdapter adapter;
    private HttpResultBroadReceiver resultReceiver;
    ProvinceApi loader;
    private XListView listView;
    private PointRefresh refreshView;

    private OnRetryListener refreshListener = new CityListRetryListener(this);
    private HttpResultCallback resultListener = new CityListHttpCallback(this);

    private AdapterView.OnItemClickListener itemClickListener = new CityListItemClickListener(
            this);

    private void initData() {
        initReceiver();
        cityList = new ArrayList();
        adapter = new CityAdapter(context, cityList);
    }

    private void initReceiver() {
        if (resultReceiver == null) {
            resultReceiver = new HttpResultBroadReceiver(context, resultListener);
        }
        resultReceiver.register();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.xListView_city);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
        refreshView.setListener(refreshListener);
    }

    /**
     * An empty list hides the list and shows the refresh view; otherwise the adapter is notified
     * and the list takes the refresh view's place.
     */
    final void refreshList() {
        if (cityList.size() > 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    final void stopRefresh() {
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.stopRefresh();
        }
    }

    /**
     * Unlike the lexicon screens, the loader is created only on the first call and reused after
     * that, with load called again each time.
     */
    protected void startCityLoad() {
        if (loader == null) {
            loader = new ProvinceApi(context);
        }
        loader.load();
    }

    public void imageBackOnClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.acticity_city);
        initData();
        initViews();
        startCityLoad();
        refreshList();
        // Starts the refresh animation only when refreshList left the refresh view showing, that
        // is, when the list was still empty.
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initReceiver registered.
        super.onDestroy();
        if (resultReceiver != null) {
            resultReceiver.unregister();
        }
    }
}
