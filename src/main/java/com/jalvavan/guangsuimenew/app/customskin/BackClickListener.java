/*
 * Handles clicks on the skin download page: a click on the back view opens the skin management
 * page and then finishes the download page, while clicks on any other view do nothing.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

/**
 * 皮肤下载页面点击事件
 */
class BackClickListener implements View.OnClickListener {
	final MoreDownloadSkinActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载窗口对象
	 */
	BackClickListener(MoreDownloadSkinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_kind_skinTV:
			IntentNavigator.openActivity(activity.context, SkinManageActivity.class);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
