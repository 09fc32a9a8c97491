/*
 * Applies the results that SkinListLoader posts: what 0 stops the refresh and shows a connection
 * error, while what 1 carries a parsed page in obj with its page number in arg1. Skins are packed
 * two per SkinItem row before being added to the page's list, and the view is updated afterwards.
 * The page is held only weakly, so messages that arrive after it is gone are dropped.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.guangsuimenew.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 皮肤列表数据处理器。处理完毕后，通知皮肤列表页面更新显示。
 */
class SkinListHandler extends Handler {
	WeakReference activityRef;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载页面
	 */
	SkinListHandler(MoreDownloadSkinActivity activity) {
		this.activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		MoreDownloadSkinActivity activity = (MoreDownloadSkinActivity) activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.stopRefresh();
			activity.showToast(activity.context.getString(R.string.serverConnectFail));
			break;
		case 1:
			activity.stopRefresh();
			int index = msg.arg1;
			try {
				List<DownloadSkin> skinArr = (List<DownloadSkin>) msg.obj;
				if (skinArr != null) {
					activity.currentPage = index;
					// Page 1 replaces the list and records the refresh time. Any other page
					// is appended.
					if (index == 1) {
						activity.skins.clear();
						activity.skinManager.setMoreDownloadSkin(System.currentTimeMillis());
					}
					if (skinArr != null) {
						for (int i = 0; i < skinArr.size(); i++) {
							SkinItem item = new SkinItem();
							item.setFirst(skinArr.get(i));
							// Advancing i here pairs skins: with 5 skins the rows are (0,1),
							// (2,3), and (4) alone with no second.
							++i;
							if (i < skinArr.size()) {
								item.setSecond(skinArr.get(i));
							}
							if (!item.isEmpty()) {
								activity.skins.add(item);
							}
						}
					}
					// A page with 10 or more skins enables pull-to-load-more; a shorter page turns
					// it off.
					if (skinArr.size() >= 10) {
						activity.skinListView.setPullLoadEnable(true);
					} else {
						activity.skinListView.setPullLoadEnable(false);
					}
				}
			} catch (ClassCastException e) {
				activity.showToast(activity.context.getString(R.string.getDataFail));
			}
			activity.updateView();
			break;
		default:
			break;
		}
	}
}
