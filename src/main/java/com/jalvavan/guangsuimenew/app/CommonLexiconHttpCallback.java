/*
 * Drives the common lexicon screen from its HTTP results. The activity's own request returns the
 * word list, which is parsed on the calling thread by CommonWordApi.parseCommonWords into
 * activity.items. Any other nodeId is a download matched to the item whose local path equals it.
 * Progress marks it TYPE_1, error resets it to TYPE_0 with a toast, and a tagged success unpacks
 * into a fixed folder under storage. Only a matching sign code marks the item TYPE_2.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.io.SignCodeReader;
import com.jalvavan.guangsuimenew.app.api.CommonWordApi;

import java.io.File;

class CommonLexiconHttpCallback implements HttpResultCallback {
	final CommonLexiconActivity activity;

	CommonLexiconHttpCallback(CommonLexiconActivity activity) {
		this.activity = activity;
	}

	/**
	 * Unpacks into the lexicon folder and marks the item installed only when the .gcel digest
	 * equals the trimmed sign code from the .xml. A failed unpack, a missing file or a mismatch
	 * removes the unpacked .gcel, resets the item so it can be downloaded again and tells the user.
	 */
	private void verifyDownloadedLexicon(int index, LexiconFiles item) {
		try {
			String digest = null;
			String signCode = null;
			String baseName;
			// The unpack target is always the GuangSu/lexicon folder under the storage path.
			String lexiconDir = StorageUtils.getStoragePath() + "/GuangSu/lexicon/";
			baseName = new File(this.activity.lexiconPath).getName();
			// Cuts the last five characters of the downloaded file's name to get the base name
			// searched for; for example, a 12-character name keeps its first 7.
			baseName = baseName.substring(0, baseName.length() - 5);
			// unpack the download and compare the .gcel digest with the sign code from the .xml
			if (StorageUtils.unzip(this.activity.lexiconPath, lexiconDir)) {
				// The archive is deleted only after a successful unpack.
				StorageUtils.deleteFile(this.activity.lexiconPath);
				File[] files = new File(lexiconDir).listFiles();
				// Every file in the folder is scanned, so a same-suffix file left from earlier can
				// also match; the last one listed wins.
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().endsWith(baseName + ".gcel")) {
						digest = StorageUtils
								.getFileDigest(files[i]);
					} else if (files[i].getName().endsWith(baseName + ".xml")) {
						signCode = SignCodeReader.readSignCode(files[i]);
					}
				}
			}
			if (digest != null && signCode != null && digest.equals(signCode.trim())) {
				// The cell dictionary is reloaded before the item is marked TYPE_2, so an
				// exception there leaves the type unchanged.
				this.activity.lexiconOperation
						.reloadCellDict(lexiconDir);
				item.setType(LexiconFiles.TYPE_2);
				activity.adapter.refreshItem(index);
			} else {
				StorageUtils.deleteFile(lexiconDir + baseName + ".gcel");
				item.setType(LexiconFiles.TYPE_0);
				activity.adapter.refreshItem(index);
				activity.showToast(activity.context
						.getString(R.string.downloadFail));
			}
		} catch (Exception exception) {
			// Any exception only prints its trace, leaving the item's type as it was.
			exception.printStackTrace();
		}
	}

	@Override
	public void onProgress(String nodeId, long totalSize,
			long progress, HttpResult result) {
		// Download progress: the first item whose local path equals nodeId becomes TYPE_1.
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			for (int i = 0; i < activity.items.size(); i++) {
				LexiconFiles item = (LexiconFiles) activity.items
						.get(i);
				String url = item.getLocalPath();
				if (nodeId.equals(url)) {
					item.setType(LexiconFiles.TYPE_1);
					activity.adapter.refreshItem(i);
					break;
				}
			}
		}
	}

	@Override
	public void onSuccess(String nodeId, HttpResult result) {
		// The if has an empty statement, so this method does nothing.
		if (!RequestUtils.isOwnRequest(activity.loader, nodeId))
			;
	}

	@Override
	public void onSuccessWithTag(String nodeId, String tag,
			HttpResult result) {
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			for (int i = 0; i < activity.items.size(); i++) {
				LexiconFiles item = (LexiconFiles) activity.items
						.get(i);
				String url = item.getLocalPath();
				if (nodeId.equals(url)) {
					verifyDownloadedLexicon(i, item);
					break;
				}
			}
		} else {
			// Parses the tag into activity.items on the callback's own thread, unlike the classify
			// screen's separate load task.
			CommonWordApi.parseCommonWords(activity.context,
					activity.items, tag);
			// A null or empty list after parsing stops refreshing instead of redrawing.
			if ((activity.items != null) && (activity.items.size() > 0))
				activity.refreshList();
			else
				activity.stopRefresh();
		}
	}

	@Override
	public void onFailure(String nodeId, HttpResult result) {
		// A failed download does not stop refreshing; only the own request does.
		if ((RequestUtils.isOwnRequest(activity.loader, nodeId)))
			activity.stopRefresh();
	}

	@Override
	public void onError(String nodeId, HttpResult result) {
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			for (int i = 0; i < activity.items.size(); i++) {
				LexiconFiles item = (LexiconFiles) activity.items
						.get(i);
				String url = item.getLocalPath();
				if (nodeId.equals(url)) {
					item.setType(LexiconFiles.TYPE_0);
					activity.adapter.refreshItem(i);
					activity.showToast(activity.context
							.getString(R.string.downloadFail));
					break;
				}
			}
		}
		// Reached for both download and list errors.
		activity.stopRefresh();
	}
}
