/*
 * Shows six inflated page layouts in a ViewPager, with six dot image views beside it, and then
 * leaves for MainActivity. onCreate sets the content view and then runs initViews, which looks up
 * the views, fills pages and sets the adapter. The adapter and page listener are created with this
 * activity when the object is built, before any view exists.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.guangsuimenew.R;

import java.util.ArrayList;

public class StartAnimationActivity extends BaseActivity {


	/**
	 * Looked up in initViews, so these stay null until onCreate has set the content view.
	 */
	ImageView dot1, dot2, dot3, dot4, dot5, dot6;

	ArrayList pages;

	PagerAdapter adapter = new StartPagerAdapter(this);
	
	private ViewPager.OnPageChangeListener pageChangeListener=new StartPageChangeListener(this);

	private ViewPager viewPager;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_activityStartAnimation_viewPage);
		viewPager.setOnPageChangeListener(pageChangeListener);

		dot1 = (ImageView) findViewById(R.id.iv_activityStartAnimation_01);
		dot2 = (ImageView) findViewById(R.id.iv_activityStartAnimation_02);
		dot3 = (ImageView) findViewById(R.id.iv_activityStartAnimation_03);
		dot4 = (ImageView) findViewById(R.id.iv_activityStartAnimation_04);
		dot5 = (ImageView) findViewById(R.id.iv_activityStartAnimation_05);
		dot6 = (ImageView) findViewById(R.id.iv_activityStartAnimation_06);

		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with a null parent, so none of the six views is attached to a hierarchy yet.
		View view1 = inflater.inflate(R.layout.start_anim_page01, null);
		View view2 = inflater.inflate(R.layout.start_anim_page02, null);
		View view3 = inflater.inflate(R.layout.start_anim_page03, null);
		View view4 = inflater.inflate(R.layout.start_anim_page04, null);
		View view5 = inflater.inflate(R.layout.start_anim_page05, null);
		View view6 = inflater.inflate(R.layout.start_anim_page06, null);

		pages = new ArrayList<View>();
		pages.add(view1);
		pages.add(view2);
		pages.add(view3);
		pages.add(view4);
		pages.add(view5);
		pages.add(view6);
		
		// The adapter is set only after pages holds all six views, so the pager's first query of
		// it comes after the list is complete.
		viewPager.setAdapter(adapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow(false);
		// The layout must be set before initViews, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.activity_start_animation);

		initViews();
	}



	/**
	 * Public with one View argument, the signature Android needs for a layout onClick handler;
	 * finish means Back from MainActivity does not return here.
	 */
	public void startbutton(View view) {
		openActivity(MainActivity.class);
		finish();
	}

}
