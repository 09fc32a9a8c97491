/*
 * Receives HTTP results for the skin management page: responses to skinSyncManager requests are
 * parsed on a new thread by DownloadSkinListTask, and any other tag is treated as a skin download
 * matched by URL against the downloaded skin rows. A matched skin gets the current download path,
 * is saved to the database, has its task removed and is passed to installDownloadedSkin.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.guangsuimenew.app.db.DownloadSkinDao;

/**
 * 皮肤下载完毕回调事件
 */
class SkinManageHttpListener implements HttpResultCallback {
	final SkinManageActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param activity 皮肤下载页面
	 */
	SkinManageHttpListener(SkinManageActivity activity) {
		this.activity = activity;
	}

	public void onProgress(String tag, long totalSize, long currentSize,
			HttpResult result) {
	}

	public void onSuccess(String tag, HttpResult result) {
	}

	public void onSuccessWithTag(String tag, String data, HttpResult result) {
		if (RequestUtils.isOwnRequest(activity.skinSyncManager, tag)) {
			new Thread(new DownloadSkinListTask(activity, data)).start();
		} else {
			for (int i = 0; i < activity.downloadedSkins.size(); i++) {
				SkinItem item = activity.downloadedSkins.get(i);
				if (item == null) {
					continue;
				}
				// leftSkinChosen picks which half of each row is looked up for the downloaded skin.
				DownloadSkin skin = activity.leftSkinChosen ? item.getFirst() : item
						.getSecond();
				if (skin == null) {
					continue;
				}
				if (tag.equals(skin.getUrl())) {
					DownloadSkinDao dao = new DownloadSkinDao(activity.context);
					skin.setPath(activity.downloadPath);
					dao.saveSkin(skin);
					activity.skinSyncManager.removeTask(skin.getType());
					activity.installDownloadedSkin(skin);
					break;
				}
			}
		}
	}

	public void onFailure(String tag, HttpResult result) {
		// The refresh is stopped on every failure or error, whether the tag belonged to a sync
		// request or a skin download.
		activity.stopRefresh();
		if (!RequestUtils.isOwnRequest(activity.skinSyncManager, tag)) {
			activity.dismissLoading();
			// Only download failures close the loading indicator and report the failed tag.
			activity.showDownloadFailure(tag);
		}
	}

	public void onError(String tag, HttpResult result) {
		activity.stopRefresh();
		if (!RequestUtils.isOwnRequest(activity.skinSyncManager, tag)) {
			activity.dismissLoading();
			activity.showDownloadFailure(tag);
		}
	}
}
