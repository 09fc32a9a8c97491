/*
 * Turns list gestures into page loads: pull-to-refresh reloads page 1 and load-more asks for the
 * page after activity.currentPage, which SkinListHandler updates once a page arrives.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.framework.widget.XListViewListener;

/**
 * 分页列表事件。
 */
class MoreSkinPagingListener implements XListViewListener {
	final MoreDownloadSkinActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载页面
	 */
	MoreSkinPagingListener(MoreDownloadSkinActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRefresh() {
		activity.loadSkins(1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadMore() {
		activity.loadSkins(activity.currentPage + 1);
	}
}
