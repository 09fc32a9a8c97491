/*
 * Handles taps in the skin management list: the last position opens CustomSkinActivity, any other
 * opens the settings for that custom skin, and the management page finishes in both cases.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

/**
 * 皮肤项点击事件，点击皮肤项。
 */
class SkinItemClickListener implements AdapterView.OnItemClickListener {
	final SkinManageActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 个人皮肤管理窗口对象
	 */
	SkinItemClickListener(SkinManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		if (index == activity.customSkins.size() - 1) {
			IntentNavigator.openActivity(activity.context, CustomSkinActivity.class);
			activity.finish();
		} else {
			// Every entry except the last is expected to be a CustomSkin; any other type throws
			// ClassCastException here.
			CustomSkin skin = (CustomSkin) activity.customSkins.get(index);
			IntentNavigator.openCustomSkinSetting(activity.context, skin);
			activity.finish();
		}
	}
}
