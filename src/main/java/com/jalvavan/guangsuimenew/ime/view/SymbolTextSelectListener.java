/*
 * Handles a tap on a symbol. It passes the text to the outside listener, plays any key sound and
 * vibration the settings ask for, saves the symbol into the custom list, then closes the popup
 * unless it is locked.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.ImeSettings;
import com.jalvavan.guangsuimenew.ime.KeySoundPlayer;
import com.jalvavan.guangsuimenew.ime.widget.TextItemListener;

/**
 * 根据音效配置播放按键反馈，并将选中的符号转发给外部监听器。
 */
class SymbolTextSelectListener implements TextItemListener {

	final SymbolPopup popup;

	SymbolTextSelectListener(SymbolPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onTextItem(int position, String text) {
		popup.logMessage("position = " + position + ", text = " + text);

		if (popup.listener != null) {
			popup.listener.onSymbolSelected(text);
		}

		ImeSettings settings = ImeSettings.getInstance(popup.context);
		// Settings and volume are read on every tap, so changed settings apply without rebuilding
		// the popup.
		if (settings.isKeySoundEnabled()) {
			// 播放音效
			float volume = settings.getKeySoundVolume();
			KeySoundPlayer.getInstance(popup.context).playKeyDown(volume);
		}
		// 按设置给出按键反馈
		popup.applyKeyVibration(popup.context);
		popup.saveCustomSymbols(text);
		if (!popup.lockSelection) {
			popup.dismiss();
		}
	}
}
