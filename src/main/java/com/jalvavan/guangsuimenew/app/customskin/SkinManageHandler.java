package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.guangsuimenew.R;

import java.lang.ref.WeakReference;
import java.util.List;

class SkinManageHandler extends Handler {
    
  /**
   * Weak reference, so a pending message does not keep a finished activity alive. Messages that
   * arrive after the activity is collected are dropped.
   */
  WeakReference activityRef;
    
    SkinManageHandler(SkinManageActivity skinManageActivity){
    	activityRef = new WeakReference(skinManageActivity);
    }
    
	@Override
	public void handleMessage(Message paramMessage) {
		SkinManageActivity activity = (SkinManageActivity) activityRef.get();
		if (activity == null)
			return;
		switch (paramMessage.what) {
		case 0:
			activity.stopRefresh();
			activity.showToast(activity.context
					.getString(R.string.serverConnectFail));
			break;
		case 1:
			activity.stopRefresh();
			try {
				List localList = (List) paramMessage.obj;
				// A null or empty result keeps the current rows instead of clearing them.
				if ((localList != null) && (localList.size() > 0)) {
					activity.downloadedSkins.clear();
					// 每行两个皮肤
					for (int i = 0; i < localList.size(); i += 2) {
						SkinItem localSkinItem = new SkinItem();
						localSkinItem.setFirst((DownloadSkin) localList.get(i));
						int j = i + 1;
						if (j < localList.size())
							localSkinItem
									.setSecond((DownloadSkin) localList.get(j));
						if (!localSkinItem.isEmpty())
							activity.downloadedSkins.add(localSkinItem);
					}
				}
			} catch (ClassCastException localClassCastException) {
				activity.showToast(activity.context
						.getString(R.string.getDataFail));
			}
			// Runs after a successful load, an empty result and a cast failure alike.
			activity.updateListVisibility();
			break;
		default:
			break;
		}
	}
	
}
