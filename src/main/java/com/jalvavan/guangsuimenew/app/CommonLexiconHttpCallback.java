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

/**
 * Handles both the common word list fetch and per-item lexicon downloads, matching downloads to
 * items by local path.
 */
class CommonLexiconHttpCallback implements HttpResultCallback {
	final CommonLexiconActivity activity;

	CommonLexiconHttpCallback(CommonLexiconActivity paramCommonLexiconActivity) {
		activity = paramCommonLexiconActivity;
	}

	/**
	 * Unpacks into the lexicon folder and marks the item installed only when the .gcel digest
	 * equals the trimmed sign code from the .xml. A failed unpack, a missing file or a mismatch
	 * removes the unpacked .gcel, resets the item so it can be downloaded again and tells the user.
	 */
	private void verifyDownloadedLexicon(int index, LexiconFiles localLexiconFiles) {
		try {
			String str3 = null;
			String signCode = null;
			String str2;
			String str1 = StorageUtils.getRootPath() + "/GuangSu/lexicon/";
			str2 = new File(this.activity.lexiconPath).getName();
			// Drops the last five characters of the file name to get the base name shared by the
			// .gcel and .xml.
			str2 = str2.substring(0, str2.length() - 5);
			// unpack the download and compare the .gcel digest with the sign code from the .xml
			if (StorageUtils.unzip(this.activity.lexiconPath, str1)) {
				// The archive is deleted after a successful unpack.
				StorageUtils.deleteFile(this.activity.lexiconPath);
				File[] arrayOfFile = new File(str1).listFiles();
				for (int i = 0; i < arrayOfFile.length; i++) {
					if (arrayOfFile[i].getName().endsWith(str2 + ".gcel")) {
						str3 = StorageUtils
								.getFileDigest(arrayOfFile[i]);
					} else if (arrayOfFile[i].getName().endsWith(str2 + ".xml")) {
						signCode = SignCodeReader.readSignCode(arrayOfFile[i]);
					}
				}
			}
			// Cleanup of the folder runs before the type changes to installed.
			if (str3 != null && signCode != null && str3.equals(signCode.trim())) {
				this.activity.lexiconOperation
						.reloadCellDict(str1);
				localLexiconFiles.setType(LexiconFiles.TYPE_2);
				activity.adapter.refreshItem(index);
			} else {
				StorageUtils.deleteFile(str1 + str2 + ".gcel");
				localLexiconFiles.setType(LexiconFiles.TYPE_0);
				activity.adapter.refreshItem(index);
				activity.showToast(activity.context
						.getString(R.string.downloadFail));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onProgress(String paramString, long paramLong1,
			long paramLong2, HttpResult paramHttpResult) {
		if ((!RequestUtils.isOwnRequest(activity.loader, paramString))) {
			for (int i = 0; i < activity.items.size(); i++) {
				LexiconFiles localLexiconFiles = (LexiconFiles) activity.items
						.get(i);
				String str = localLexiconFiles.getLocalPath();
				if (paramString.equals(str)) {
					localLexiconFiles.setType(LexiconFiles.TYPE_1);
					activity.adapter.refreshItem(i);
					break;
				}
			}
		}
	}

	@Override
	public void onSuccess(String paramString, HttpResult paramHttpResult) {
		if (!RequestUtils.isOwnRequest(activity.loader, paramString))
			;
	}

	@Override
	public void onSuccessWithTag(String paramString1, String paramString2,
			HttpResult paramHttpResult) {
		// A download finished: verify the matching item.
		if ((!RequestUtils.isOwnRequest(activity.loader, paramString1))) {
			for (int i = 0; i < activity.items.size(); i++) {
				LexiconFiles localLexiconFiles = (LexiconFiles) activity.items
						.get(i);
				String str = localLexiconFiles.getLocalPath();
				if (paramString1.equals(str)) {
					verifyDownloadedLexicon(i, localLexiconFiles);
					break;
				}
			}
		} else {
			// The list fetch finished: parse the common words into items, then refresh or end the
			// refresh if nothing was loaded.
			CommonWordApi.parseCommonWords(activity.context,
					activity.items, paramString2);
			if ((activity.items != null) && (activity.items.size() > 0))
				activity.refreshList();
			else
				activity.stopRefresh();
		}
	}

	@Override
	public void onFailure(String paramString, HttpResult paramHttpResult) {
		// Only a failed list fetch ends the refresh.
		if ((RequestUtils.isOwnRequest(activity.loader, paramString)))
			activity.stopRefresh();
	}

	@Override
	public void onError(String paramString, HttpResult paramHttpResult) {
		// Reset the failed download's row and tell the user; the refresh is stopped in every case.
		if ((!RequestUtils.isOwnRequest(activity.loader, paramString))) {
			for (int i = 0; i < activity.items.size(); i++) {
				LexiconFiles localLexiconFiles = (LexiconFiles) activity.items
						.get(i);
				String str = localLexiconFiles.getLocalPath();
				if (paramString.equals(str)) {
					localLexiconFiles.setType(LexiconFiles.TYPE_0);
					activity.adapter.refreshItem(i);
					activity.showToast(activity.context
							.getString(R.string.downloadFail));
					break;
				}
			}
		}
		activity.stopRefresh();
	}
}
