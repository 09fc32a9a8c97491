/*
 * Handles the delete and use buttons of the custom skin settings screen. Delete removes the source
 * image file and closes the screen.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;

import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.R;

class CustomSkinSettingClickListener implements View.OnClickListener {
    final CustomSkinSettingAcitivity activity;

    CustomSkinSettingClickListener(CustomSkinSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        case R.id.skin_delete:
        	StorageUtils.deleteFile(activity.sourceImagePath);
            activity.finish();
            break;
        case R.id.skin_use:
        	// Only the first tap starts a save and shows the progress dialog. While pendingChange
        	// stays true, later taps just show the finished toast. SkinSeekBarListener clears the
        	// flag on each user change.
        	if (!activity.pendingChange){
        		 activity.pendingChange = true;
        		 activity.showProgressDialog();
        	}else{
        		activity.showToast(activity.context.getString(
        				R.string.save_finish_title));
        	}
        }
    }
}
