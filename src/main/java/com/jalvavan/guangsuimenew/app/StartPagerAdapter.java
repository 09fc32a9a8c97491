package com.jalvavan.guangsuimenew.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the six intro pages of StartAnimationActivity. The pages list is read at each call,
 * since it is filled after this adapter is built.
 */
class StartPagerAdapter extends PagerAdapter {
	final StartAnimationActivity activity;
	/** Lights the dot of the page on screen, the first one included. */
	private final ViewPager.OnPageChangeListener dots;

	StartPagerAdapter(StartAnimationActivity activity) {
		this.activity = activity;
		dots = new StartPageChangeListener(activity);
	}

	@Override
	public int getCount() {
		// Zero while pages is null, so no page is requested before the list exists.
		return activity.pages == null ? 0 : activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this on each update, not only on page changes, so the dots are set again
		// each time. This also covers the first page, which gets no page-selected call.
		dots.onPageSelected(position);
	}

}
