/*
 * Routes clicks on the guide screen: open the system input method settings, show the input method
 * picker, finish through GuideSelectIme.onFinishClicked, or open TreatyActivity. Clicks on any
 * other id do nothing.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.jalvavan.guangsuimenew.R;

class GuideSelectImeClickListener implements OnClickListener {

	final GuideSelectIme ime;

	GuideSelectImeClickListener(GuideSelectIme ime) {
		this.ime = ime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activityGuideSelectIme_goToCheck:
			ime.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
			break;
		case R.id.btn_activityGuideSelectIme_goToSwitch:
			// 弹出输入法选择对话框
			try {
				InputMethodManager imm = (InputMethodManager) ime.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showInputMethodPicker();
			} catch (Exception e) {
				ime.showToast(ime.getString(R.string.showSelectImeDialog_fail_prompt));
				e.printStackTrace();
			}
			break;
		case R.id.btn_activityGuideSelectIme_finish:
			ime.onFinishClicked();
			break;
		case R.id.tv_activityGuideSelectIme_treaty:
			ime.openActivity(TreatyActivity.class);
			break;
		}
	}

}
