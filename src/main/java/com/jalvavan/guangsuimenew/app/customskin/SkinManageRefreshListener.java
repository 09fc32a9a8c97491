/*
 * On a point refresh of the skin management page, hands the work to the page's initSyncManager.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.framework.widget.PointRefreshListener;

/**
 * 皮肤管理页面刷新回调
 */
class SkinManageRefreshListener implements PointRefreshListener {
	final SkinManageActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤刷新页面
	 */
	SkinManageRefreshListener(SkinManageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRefresh() {
		activity.initSyncManager();
	}
}
