/*
 * Reloads the first page of the skin download list whenever the page's point-refresh control
 * fires.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.framework.widget.PointRefreshListener;

/**
 * 皮肤下载页面刷新事件
 */
class MoreSkinRefreshListener implements PointRefreshListener {
	final MoreDownloadSkinActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载页面对象
	 */
	MoreSkinRefreshListener(MoreDownloadSkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadSkins(1);
	}
}
