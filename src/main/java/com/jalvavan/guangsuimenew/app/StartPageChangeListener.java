package com.jalvavan.guangsuimenew.app;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Lights the dot of the selected intro page and dims the others.
 */
class StartPageChangeListener implements ViewPager.OnPageChangeListener {
	final StartAnimationActivity activity;

	StartPageChangeListener(StartAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Six dots for six pages; a position outside 0 to 5 leaves every dot disabled.
		ImageView[] dots = { activity.dot1, activity.dot2, activity.dot3,
				activity.dot4, activity.dot5, activity.dot6 };
		for (int i = 0; i < dots.length; i++) {
			// Only the dot at position is enabled on each call.
			dots[i].setEnabled(i == position);
		}
	}

}
