/*
 * Receives HTTP results for the skin download page and splits them by tag: requests owned by the
 * page's skin loader are list pages, and every other tag is taken as a single skin download keyed
 * by its URL. List data is parsed on a new thread by SkinListLoader, which hands the result to the
 * page's handler. A finished skin download is saved to the database, its task removed and the
 * install dialog shown. Failures either stop the list refresh or close the loading dialog with a
 * toast.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.db.DownloadSkinDao;
import com.jalvavan.guangsuimenew.app.entity.PagingGetListHttpExtendParam;

/**
 * 皮肤数据下载事件。
 */
class MoreSkinDownloadListener implements HttpResultCallback {
	final MoreDownloadSkinActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载页面
	 */
	MoreSkinDownloadListener(MoreDownloadSkinActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onProgress(String tag, long totalSize, long currentSize,
			HttpResult result) {
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSuccess(String tag, HttpResult result) {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSuccessWithTag(String tag, String data, HttpResult result) {
		// 根据给出的标签判断该请求是否为皮肤更新请求
		if (RequestUtils.isOwnRequest(activity.skinLoader, tag)) {
			// The page number comes from the request's extension data; without it the response is
			// dropped and nothing is stopped here.
			PagingGetListHttpExtendParam extend = (PagingGetListHttpExtendParam) result
					.getData();
			if (extend != null) {
				int pageIndex = extend.getPage();
				// Parsing runs off the main thread; the list is updated later through the handler
				// that the loader posts to.
				new Thread(new SkinListLoader(activity, data, pageIndex)).start();
			}
		} else {
			// 如果不是皮肤刷新请求，则为皮肤下载请求，需查询请求所属的皮肤项目
			for (int i = 0; i < activity.skins.size(); i++) {
				SkinItem item = activity.skins.get(i);
				if (item == null) {
					continue;
				}
				// leftSkinChosen picks which half of each row the last chosen skin came from. It is
				// set in MoreSkinItemListener before the download starts.
				DownloadSkin skin = activity.leftSkinChosen ? item.getFirst() 
						: item.getSecond();
				if (skin != null && tag.equals(skin.getUrl())) {
					DownloadSkinDao dao = new DownloadSkinDao(activity.context);
					// The path must be set before saveSkin so the saved record holds the page's
					// current download path.
					skin.setPath(activity.downloadPath);
					dao.saveSkin(skin);
					activity.skinLoader.removeTask(skin.getType());
					activity.dismissLoadingDialog();
					activity.showDownloadDialog(skin);
					break;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFailure(String tag, HttpResult result) {
		if (RequestUtils.isOwnRequest(activity.skinLoader, tag)) {
			activity.stopRefresh();
		} else {
			// A URL that matches no skin in the list is ignored without any message.
			handleDownloadFailure(tag);	
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onError(String tag, HttpResult result) {
		if (RequestUtils.isOwnRequest(activity.skinLoader, tag)) {
			activity.showToast(activity.context.getString(R.string.serverConnectFail));
			activity.stopRefresh();
		} else {
			handleDownloadFailure(tag);
		}
	}
	
	/**
	 * 处理皮肤下载失败后事务
	 * @param tag 皮肤下载标识
	 */
	private void handleDownloadFailure(String tag) {
		for (int i = 0; i < activity.skins.size(); i++) {
			SkinItem item = activity.skins.get(i);
			if (item == null) {
				continue;
			}
			DownloadSkin skin = activity.leftSkinChosen ? item.getFirst() : item.getSecond();
			if (skin != null && tag.equals(skin.getUrl())) {
				activity.dismissLoadingDialog();
				activity.showToast(activity.context.getString(R.string.downloadFail));
				return;
			}
		}
	}
}
