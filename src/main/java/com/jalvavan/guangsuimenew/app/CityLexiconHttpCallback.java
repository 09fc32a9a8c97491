/*
 * Turns the city lexicon screen's HTTP results into list and row updates.
 * RequestUtils.isOwnRequest on activity.loader tells the activity's own list request apart from
 * per-item downloads. The list response arrives as the tag and is parsed into activity.cityList.
 * Download events find their row by matching nodeId against each item's download URL, then set
 * that item's priority and redraw only that row.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.LexiconInfo;

class CityLexiconHttpCallback implements HttpResultCallback {
	final CityLexiconActivity activity;

	CityLexiconHttpCallback(CityLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String nodeId, long totalSize,
			long progress, HttpResult result) {
		// Download events only: the first item whose download URL equals nodeId gets priority
		// TYPE_1, and its row is redrawn; with no match nothing changes.
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			for (int i = 0; i < activity.cityList.size(); i++) {
				LexiconInfo item = (LexiconInfo) activity.cityList
						.get(i);
				if (nodeId.equals(item.getDownloadUrl())) {
					item.setPriority(LexiconFiles.TYPE_1);
					activity.adapter.refreshItem(i);
					break;
				}
			}
		}
	}

	@Override
	public void onSuccess(String nodeId, HttpResult result) {

	}

	@Override
	public void onSuccessWithTag(String nodeId, String tag,
			HttpResult result) {
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			for (int i = 0; i < activity.cityList.size(); i++) {
				LexiconInfo item = (LexiconInfo) activity.cityList
						.get(i);
				if (nodeId.equals(item.getDownloadUrl())) {
					// Installing a finished download is handed to the activity, with both the row
					// index and the item.
					activity.applyLexicon(i, item);
					break;
				}
			}
		} else {
			// The list response text is passed as the tag and parsed straight into the shared
			// cityList.
			activity.loader.load(tag, activity.cityList);
			// A null or empty list after parsing calls stopRefresh instead of redrawing the list.
			if ((activity.cityList != null) && (activity.cityList.size() > 0))
				activity.refreshList();
			else
				activity.stopRefresh();
		}
	}

	@Override
	public void onFailure(String nodeId, HttpResult result) {
		activity.stopRefresh();
	}

	@Override
	public void onError(String nodeId, HttpResult result) {
		// Refreshing stops for every error, whether from the list request or a download, before
		// the matching row is reset to TYPE_0.
		activity.stopRefresh();
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			for (int i = 0; i < activity.cityList.size(); i++) {
				LexiconInfo item = (LexiconInfo) activity.cityList
						.get(i);
				if (nodeId.equals(item.getDownloadUrl())) {
					item.setPriority(LexiconFiles.TYPE_0);
					activity.adapter.refreshItem(i);
					activity.showToast(activity.context
							.getString(R.string.downloadFail));
					break;
				}
			}
		}
	}
}
