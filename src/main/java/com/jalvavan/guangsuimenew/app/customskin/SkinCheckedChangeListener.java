package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.guangsuimenew.app.adapter.OnSkinActionListener;

/**
 * 皮肤下载选择事件
 */
class SkinCheckedChangeListener implements OnSkinActionListener {
	final MoreDownloadSkinActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载页面
	 */
	SkinCheckedChangeListener(MoreDownloadSkinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAction(int position, boolean local) {
		if (position < 0 || position >= activity.skins.size()) {
			return;
		}
		SkinItem item = activity.skins.get(position);
		if (item != null) {
			// local chooses the first skin of the row and otherwise the second. The flag is stored
			// before downloading so the download callbacks read the same half.
			DownloadSkin skin = local ? item.getFirst() : item.getSecond();
			activity.sdcardChecked = local;
			if (skin != null) {
				activity.downloadSkin(skin);
			}
		}
	}
}
