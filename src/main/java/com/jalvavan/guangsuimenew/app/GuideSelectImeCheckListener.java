/*
 * Enables the guide's finish button from the state of the treaty checkbox. The button is enabled
 * only when this input method is the default one and the box is checked; every other combination
 * disables it. Checkbox ids other than the treaty box are ignored.
 */
package com.jalvavan.guangsuimenew.app;

import android.widget.CompoundButton;

import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.util.InputMethodUtils;

class GuideSelectImeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final GuideSelectIme ime;

	GuideSelectImeCheckListener(GuideSelectIme ime) {
		this.ime = ime;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_activityGuideSelectIme_treaty:
			// The default input method is compared against a fixed component id, not against
			// MessageUtils.getImePackageName.
			boolean isUseing = InputMethodUtils.isDefaultInputMethod(ime.context, "com.jalvavan.guangsuimenew/.ime.GuangSuImeService");
			
			// When the input method is not the default, both remaining branches disable the button
			// whatever isChecked is.
			if (isUseing) {
				if (isChecked) {
					ime.finishButton.setEnabled(true);
				} else {
					ime.finishButton.setEnabled(false);
				}
			} else if (InputMethodUtils.isInputMethodEnabled(ime.context, MessageUtils.getImePackageName(ime.context))) {
				ime.finishButton.setEnabled(false);
			} else {
				ime.finishButton.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
}
