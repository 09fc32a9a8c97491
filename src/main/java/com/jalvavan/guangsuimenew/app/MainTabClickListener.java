package com.jalvavan.guangsuimenew.app;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * Selects the tab whose bar item was clicked.
 */
class MainTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tab items map to pager positions 0 to 3; a click on any other view id does nothing.
		switch (v.getId()) {
		case R.id.ll_activityMain_oneTab:
			activity.selectTab(0, true);
			break;
		case R.id.ll_activityMain_twoTab:
			activity.selectTab(1, true);
			break;
		case R.id.ll_activityMain_threeTab:
			activity.selectTab(2, true);
			break;
		case R.id.ll_activityMain_fourTab:
			activity.selectTab(3, true);
			break;
		}
	}

}
