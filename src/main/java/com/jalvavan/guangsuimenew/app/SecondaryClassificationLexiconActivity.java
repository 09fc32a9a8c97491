/*
 * Lists the second-level lexicon categories under the category passed in the launching intent,
 * using the same layout as the first-level screen. initData reads the ClassifyLexicon extra to get
 * the category name and id, and builds the header title from them. It also registers an HTTP
 * result receiver tied to SecondaryLexiconCallback and builds the adapter on lexiconList.
 * initViews sets the title and wires the list and refresh views. loadLexicons requests the
 * second-level types for the stored id, and refreshList chooses between the list and the refresh
 * view. The receiver is unregistered on destroy.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.ClassifyLexiconAdapter;
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;
import com.jalvavan.guangsuimenew.app.api.Level2TypeApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级级分类词库界面
 */
public class SecondaryClassificationLexiconActivity extends BaseActivity {
	/**类别名称*/
	private String classifyName;
	/**类别ID*/
	private int classifyId;

	/**标题*/
	private TextView titleView;
	/** 加载类别词库 */
	Level2TypeApi lexiconLoader;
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
	/** 标题 */
	String titleText;

	/** 请求成功回调 */
	private HttpResultCallback resultListener = new SecondaryLexiconCallback(
			SecondaryClassificationLexiconActivity.this);

	/** 刷新监听 */
	private PointRefreshListener refreshListener = new SecondaryRefreshListener(
			SecondaryClassificationLexiconActivity.this);
	/** 单项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new SecondaryItemClickListener(
			SecondaryClassificationLexiconActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnabled(false);
		setContentView(R.layout.acitivity_classify);
		initData();
		initViews();
		// The request needs classifyId, which initData has just read from the intent.
		loadLexicons();
		refreshList();
		// Right after the request the list is empty, so the refresh animation starts.
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.startRefresh();
		}
	}

	private void initData() {
		// The key must match the sender's key character for character, including its leading
		// space.
		ClassifyLexicon classifyLexicon = (ClassifyLexicon)getIntent().getParcelableExtra(" classification_data");
		// With no extra, classifyName and titleText stay null and classifyId stays 0, so the
		// header shows no text.
		if(classifyLexicon != null)
		{
			classifyName = classifyLexicon.getLexiconName();
			// Example: a category named Sports gives the title text of classification_thesaurus,
			// then ">>", then Sports.
			classifyId = classifyLexicon.getLexiconId();
			// 拼接标题
			titleText = context.getString(R.string.classification_thesaurus) + ">>" + classifyName;
		}
		registerReceiver();
		lexiconList = new ArrayList();
		adapter = new ClassifyLexiconAdapter(context, lexiconList);

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.classify_header_title);
		// titleText comes from initData, which must run before this.
		titleView.setText(titleText);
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
			lexiconLoader = new Level2TypeApi(context);
		}
		lexiconLoader.requestLevel2Types(classifyId);

	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void registerReceiver() {

		// An existing receiver is reused, but register is called every time this runs.
		if (resultReceiver == null) {
			resultReceiver = new HttpResultBroadReceiver(
					context, resultListener);
		}
		resultReceiver.register();
	}

	/**
	 * 刷新适配器列表方法
	 */
	final  void refreshList() {

		// Data is present: notify the adapter and show the list. An empty list shows the refresh
		// view instead.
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
		// The stop call is skipped when the refresh view is already hidden.
		if (refreshView.getVisibility() == View.VISIBLE) {
			refreshView.stopRefresh();
		}
	}
}
