/*
 * Drives the classify lexicon screen from its HTTP results. The activity's own request brings a
 * page of the list, whose text is parsed on a new ClassifyLexiconLoadTask thread and handed back
 * through the activity's handler. Any other nodeId is taken as a lexicon download and matched to
 * the item whose local path equals it. Progress marks that item TYPE_1. Error resets it to TYPE_0
 * with a toast. A tagged success unpacks and checks the file before marking it TYPE_2. The shared
 * state is activity.items, lexiconPath, lexiconDir and the adapter, which redraws single rows.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.PagingGetListHttpExtendParam;
import com.jalvavan.guangsuimenew.app.io.SignCodeReader;

import java.io.File;

class ClassifyLexiconHttpCallback implements HttpResultCallback {
	final ClassifyLexiconActivity activity;

	ClassifyLexiconHttpCallback(ClassifyLexiconActivity activity) {
		this.activity = activity;
	}

	/**
	 * After a download, marks the item installed only when the digest of the unpacked .gcel equals
	 * the sign code read from the matching .xml. A failed unpack, a missing file or a mismatch
	 * removes the unpacked .gcel, resets the item so it can be downloaded again and tells the user.
	 */
	private void verifyDownloadedLexicon(int index, LexiconFiles item) {
		try {
			String digest = null;
			String signCode = null;
			String localName;
			// Verification runs on Android 2.2 and later, whatever the network; otherwise the row is
			// only redrawn and the cell lexicons reloaded.
			if (MessageUtils.getSystemVersion(activity.context) >= android.os.Build.VERSION_CODES.FROYO) {
				localName = new File(activity.lexiconPath).getName();
				// Cuts the last five characters from the downloaded file's name to get the base
				// name searched for; for example, a 14-character name keeps its first 9.
				localName = localName.substring(0, localName.length() - 5);
				// unpack the download and compare the .gcel digest with the sign code from the .xml
				if (StorageUtils.unzip(this.activity.lexiconPath, this.activity.lexiconDir)) {
					// The archive is deleted only after a successful unpack.
					StorageUtils.deleteFile(this.activity.lexiconPath);
					File[] files = new File(this.activity.lexiconDir)
							.listFiles();
					// Every file in lexiconDir is scanned; if several names end with the same
					// suffix, the last one listed wins.
					for (int i = 0; i < files.length; i++) {
						if (files[i].getName()
								.endsWith(localName + ".gcel")) {
							digest = StorageUtils
									.getFileDigest(files[i]);
						} else if (files[i].getName()
								.endsWith(localName + ".xml")) {
							signCode = SignCodeReader
									.readSignCode(files[i]);
						}
					}
				}
				if (digest != null && signCode != null && digest.equals(signCode.trim())) {
					item.setType(LexiconFiles.TYPE_2);
					activity.adapter.refreshItem(index);
					// With a blank lexiconDir the item stays TYPE_2, but no cell dictionary reload
					// happens.
					if (StringUtils.isBlank(this.activity.lexiconDir))
						return;
					if (this.activity.lexiconOperation != null)
						this.activity.lexiconOperation
								.reloadCellDict(this.activity.lexiconDir);
				} else {
					// Only the .gcel is deleted here; the .xml stays in lexiconDir.
					StorageUtils.deleteFile(this.activity.lexiconDir + localName + ".gcel");
					item.setType(LexiconFiles.TYPE_0);
					activity.adapter.refreshItem(index);
					activity.showToast(activity.context
							.getString(R.string.downloadFail));
				}
				// Returning here keeps the pre-2.2 path below from also running.
				return;
			}
			// Before 2.2 the item's type is left unchanged and no unpacking happens.
			activity.adapter.refreshItem(index);
			if (StringUtils.isBlank(this.activity.lexiconDir))
				return;
			if (this.activity.lexiconOperation == null)
				return;
			this.activity.lexiconOperation
					.reloadCellDict(this.activity.lexiconDir);
		} catch (Exception exception) {
			// Any exception only prints its trace, so the item keeps whatever type it had, such as
			// TYPE_1 from onProgress.
			exception.printStackTrace();
		}
	}

	@Override
	public void onProgress(String nodeId, long totalSize,
			long progress, HttpResult result) {
		// Download progress: the first item whose local path equals nodeId becomes TYPE_1; later
		// matches are not touched.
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
		// Neither branch does anything; all work happens in onSuccessWithTag.
		if ((!RequestUtils.isOwnRequest(activity.loader, nodeId))) {
			return;
		}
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
			return;
		} else {
			// Assumes the own request was sent with a PagingGetListHttpExtendParam, whose page
			// travels with the result.
			int page = ((PagingGetListHttpExtendParam) result.getExtendParam())
					.getPage();
			// Parsing runs off the calling thread; the task reports back through activity.handler,
			// which updates items and currentPage.
			new Thread(new ClassifyLexiconLoadTask(activity, tag, page))
					.start();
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
