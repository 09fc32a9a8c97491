/*
 * Lists first-level lexicon categories in an XListView, with a PointRefresh view in its place
 * while the list is empty. onCreate registers an HTTP result receiver tied to
 * PrimaryLexiconCallback and builds the adapter on lexiconList. It then sends the Level1TypeApi
 * request and chooses which of the two views to show. The refresh, item and result listeners are
 * separate classes given this activity. loadLexicons, refreshList and stopRefreshIfVisible are
 * package-visible for their use. The receiver is unregistered on destroy.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.ClassifyLexiconAdapter;
import com.jalvavan.guangsuimenew.app.api.Level1TypeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类词库界面
 */
public class PrimaryClassificationLexiconActivity extends BaseActivity {
	/** 加载类别词库 */
	Level1TypeApi lexiconLoader;
	/** 显示适配器 */
	private ClassifyLexiconAdapter adapter;

	/** 显示列表 */
	private XListView listView;
	/** 显示刷新 */
	private PointRefresh refreshView;
	/** 词库集合 */
	List lexiconList;
	/** 监听器 */
	private HttpResultBroadReceiver resultReceiver;

	/** 请求成功回调 */
	private HttpResultCallback resultListener = new PrimaryLexiconCallback(PrimaryClassificationLexiconActivity.this);

	/** 刷新监听 */
	private PointRefreshListener refreshListener = new PrimaryRefreshListener(PrimaryClassificationLexiconActivity.this);
	/** 单项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new PrimaryItemClickListener(PrimaryClassificationLexiconActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnabled(false);
		setContentView(R.layout.acitivity_classify);
		// initData must come first because initViews attaches the adapter it creates. Both must
		// run before refreshList, which reads the list and the views.
		initData();
		initViews();
		loadLexicons();
		refreshList();
		// Right after the request the list is still empty, so refreshList has made the refresh
		// view visible and its animation starts.
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.startRefresh();
		}
	}

	private void initData() {

		registerReceiver();
		// The adapter is given this same list object.
		lexiconList = new ArrayList();
		adapter = new ClassifyLexiconAdapter(context, lexiconList);

	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.classifylexicon_xListView);
		// Pull-to-load and pull-to-refresh are off; reloading goes through the PointRefresh
		// listener.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		refreshView = (PointRefresh) findViewById(R.id.classifylexicon_pointRefresh);
		refreshView.setListener(refreshListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resultReceiver != null) {
			resultReceiver.unregister();
		}
	}

	/**
	 * 加载词库请求方法
	 */
	final void loadLexicons() {
		// Created on first use and reused by later calls, such as a retry from the refresh
		// listener.
		if(lexiconLoader == null)
		{
			lexiconLoader = new Level1TypeApi(context);
		}
		lexiconLoader.requestLevel1Types();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void registerReceiver() {

		// An existing receiver is reused, but register is called every time this runs.
		if (resultReceiver == null) {
			resultReceiver = new HttpResultBroadReceiver(context, resultListener);
		}
		resultReceiver.register();
	}



	/**
	 * 刷新适配器列表方法
	 */
	final  void refreshList() {

		// Data is present: notify the adapter and show the list. An empty list hides the list and
		// shows the refresh view, without notifying the adapter.
		if (lexiconList.size() > 0) {
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏刷新
	 */
	final void stopRefreshIfVisible() {
		// The stop call is skipped when the refresh view is hidden.
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.stopRefresh();
		}
	}
}
