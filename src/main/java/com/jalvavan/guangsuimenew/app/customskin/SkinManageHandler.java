package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.guangsuimenew.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Turns DownloadSkinListTask results into grid rows on the UI thread. Code 0 reports a connection
 * failure. Code 1 regroups the list two skins per row. The activity is held weakly, and messages
 * that arrive after it is gone are dropped.
 */
class SkinManageHandler extends Handler {
    
  WeakReference activityRef;
    
    SkinManageHandler(SkinManageActivity skinManageActivity){
    	activityRef = new WeakReference(skinManageActivity);
    }
    
	@Override
	public void handleMessage(Message msg) {
		SkinManageActivity activity = (SkinManageActivity) activityRef.get();
		if (activity == null)
			return;
		switch (msg.what) {
		case 0:
			activity.stopRefresh();
			activity.showToast(activity.context
					.getString(R.string.serverConnectFail));
			break;
		case 1:
			activity.stopRefresh();
			try {
				List skins = (List) msg.obj;
				// A null or empty list leaves the previous rows in place.
				if ((skins != null) && (skins.size() > 0)) {
					activity.downloadedSkins.clear();
					// 每行两个皮肤
					for (int i = 0; i < skins.size(); i += 2) {
						SkinItem item = new SkinItem();
						item.setFirst((DownloadSkin) skins.get(i));
						int j = i + 1;
						if (j < skins.size())
							item
									.setSecond((DownloadSkin) skins.get(j));
						if (!item.isEmpty())
							activity.downloadedSkins.add(item);
					}
				}
			} catch (ClassCastException e) {
				activity.showToast(activity.context
						.getString(R.string.getDataFail));
			}
			// Runs on both success and failure, so the list visibility always reflects
			// downloadedSkins.
			activity.updateListVisibility();
			break;
		default:
			break;
		}
	}
	
}
