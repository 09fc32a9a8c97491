/*
 * Shows a popup inflated from the slip-switch mask layout and wires its close and cancel texts to
 * one shared click listener that dismisses it. Construction runs the base window setup first, then
 * this class's field initializers, then initViews.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.widget.BaseCandidateWindow;

public class SlipMaskPopup extends BaseCandidateWindow {

	public SlipMaskPopup(Context context, View parentView, int width, int height) {
		super(context, parentView, width, height);
		initViews();
	}

	private View.OnClickListener clickListener=new SlipMaskClickListener(this);

	/**
	 * Looks the texts up inside container, so the base constructor must have filled container
	 * before this runs.
	 */
	private void initViews() {
		closeText=(TextView)container.findViewById(R.id.slip_text_close);
		closeText.setOnClickListener(clickListener);
		cancelText=(TextView)container.findViewById(R.id.slip_text_cancel);
		cancelText.setOnClickListener(clickListener);
	}


	private TextView closeText,cancelText;

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup_window__slip_swich_imemask, null);
		return popupView;
	}
}
