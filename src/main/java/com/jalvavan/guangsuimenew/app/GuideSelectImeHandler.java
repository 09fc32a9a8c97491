package com.jalvavan.guangsuimenew.app;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.guangsuimenew.R;

/**
 * Message 1 reports an init failure; arg1 equal to 1 also shows a prompt.
 */
class GuideSelectImeHandler extends Handler {

	final GuideSelectIme activity;
	
	GuideSelectImeHandler(GuideSelectIme paramGuideSelectIme) {
		activity =  paramGuideSelectIme;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		
		
		switch(paramMessage.what){
		case 1:
			activity.onInitFailed();
			if(paramMessage.arg1 == 1){
				activity.showToast(activity.getString(R.string.init_fail_prompt));
			}
		break;
		}
	}

}
