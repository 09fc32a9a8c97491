package com.jalvavan.guangsuimenew.app;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.guangsuimenew.R;

/**
 * Message 1 reports the end of the lexicon init; arg1 equal to 1 (failed) also shows a prompt.
 */
class GuideSelectImeHandler extends Handler {

	final GuideSelectIme activity;
	
	GuideSelectImeHandler(GuideSelectIme activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		
		switch(msg.what){
		case 1:
			activity.onInitFinished();
			if(msg.arg1 == 1){
				activity.showToast(activity.getString(R.string.init_fail_prompt));
			}
		break;
		}
	}

}
