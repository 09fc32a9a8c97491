package com.jalvavan.guangsuimenew.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvavan.framework.utils.StringUtils;

/**
 * Enables the submit button only while the message holds more than blanks.
 */
class LeaveMsgTextWatcher implements TextWatcher {
	final SuggestActivity activity;

	LeaveMsgTextWatcher(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.submitButton.setEnabled(!StringUtils.isBlank(s.toString()));
	}

}
