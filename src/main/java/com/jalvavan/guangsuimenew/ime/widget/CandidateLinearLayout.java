/*
 * A LinearLayout whose width or height can be forced to a fixed pixel size, replacing whatever the
 * parent asks for.
 */
package com.jalvavan.guangsuimenew.ime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalvavan.framework.base.BaseLinearLayout;

public class CandidateLinearLayout extends BaseLinearLayout {

	private int widthOverride;
	private int heightOverride;

	public CandidateLinearLayout(Context context) {
		super(context);
		initSizes();
	}

	public CandidateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes();
	}

	private void initSizes() {
		// -1 means no override, so the parent's spec is used.
		widthOverride = -1;
		heightOverride = -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An override becomes an EXACTLY spec. The setters do not request layout, so the new size
		// applies at the next measure.
		if (widthOverride != -1) {
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthOverride,
					View.MeasureSpec.EXACTLY);
		}
		if (heightOverride != -1) {
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
					heightOverride, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setHeight(int h) {
		heightOverride = h;
	}

	public void setWidth(int w) {
		widthOverride = w;
	}
}
