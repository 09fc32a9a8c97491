/*
 * Closes the slip mask popup when either its close text or its cancel text is clicked; clicks from
 * any other view are ignored.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * 提供滑动遮罩的关闭或取消功能。
 */
class SlipMaskClickListener implements View.OnClickListener {

	final SlipMaskPopup slipPopup;

	SlipMaskClickListener(SlipMaskPopup slipPopup) {
		this.slipPopup = slipPopup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.slip_text_close:
			case R.id.slip_text_cancel:
				slipPopup.dismiss();
				break;
			default:
				break;
		}
	}
}
