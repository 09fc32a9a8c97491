/*
 * Handles clicks in the text-operate popup by view id, acting on the popup's input connection and
 * IME service and then moving its state. Clipboard actions go through performContextMenuAction.
 * Arrow buttons send DPAD key events and wait 50 ms on the calling thread. Unless the popup is
 * idle, they then re-read the selection to choose between the selected and select-none states. The
 * middle button toggles between idle and select-none.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.view.KeyEvent;
import android.view.View;

import com.jalvavan.guangsuimenew.R;

class TextOperateClickListener implements View.OnClickListener {

	final TextOperatePopup popup;

	TextOperateClickListener(final TextOperatePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(final View view) {
		// Holds the selection read back from the connection; null means no text is selected.
		CharSequence selectedText = null;
		switch (view.getId()) {
		case R.id.tv_popupWindowTextOperate_selectAll:
			if (popup.inputConnection != null) {
				// Select-all is issued twice with a 50 ms pause between, and the selection is read
				// only after the second request.
				popup.inputConnection
						.performContextMenuAction(android.R.id.selectAll);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				popup.inputConnection
						.performContextMenuAction(android.R.id.selectAll);
				selectedText = popup.inputConnection.getSelectedText(0);
				// When no selection comes back, the state is left unchanged.
				if (selectedText != null) {
					popup.logMessage("selected = " + selectedText.toString());
					popup.setStateSelected();
				}
			}
			break;
		case R.id.tv_popupWindowTextOperate_cut:
			if (popup.inputConnection != null) {
				popup.inputConnection
						.performContextMenuAction(android.R.id.cut);
			}
			// Cut and paste return to idle even when no connection is bound.
			popup.setStateIdle();
			break;
		case R.id.tv_popupWindowTextOperate_copy:
			if (popup.inputConnection != null) {
				selectedText = popup.inputConnection.getSelectedText(0);
				// Without a selection, copy does nothing and leaves the state as it was. With one,
				// it copies, shows a toast, collapses the cursor to the selection end and goes
				// idle.
				if (selectedText != null) {
					popup.inputConnection
							.performContextMenuAction(android.R.id.copy);
					popup.showToast(popup.context
							.getString(R.string.copySuccess));
					popup.moveCursorToSelectionEnd();
					popup.setStateIdle();
				}
			}
			break;
		case R.id.tv_popupWindowTextOperate_paste:
			if (popup.inputConnection != null) {
				popup.inputConnection
						.performContextMenuAction(android.R.id.paste);
			}
			popup.setStateIdle();
			break;
		case R.id.imgBtn_popupWindowTextOperate_top:
			if (popup.imeService != null) {
				popup.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The same check follows each arrow. In idle the state is left alone. Otherwise a
			// non-null selection moves to STATE_SELECTED and an empty one to
			// STATE_SELECT_NONE_TEXT, and the setters do nothing if the state already has that
			// value.
			if (popup.state != TextOperateState.STATE_IDLE) {
				selectedText = popup.inputConnection.getSelectedText(0);
				if (selectedText != null) {
					popup.logMessage("selected = " + selectedText.toString());
					popup.setStateSelected();
				} else {
					popup.setStateSelectNone();
				}
			}
			break;
		case R.id.imgBtn_popupWindowTextOperate_left:
			if (popup.imeService != null) {
				popup.imeService
						.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (popup.state != TextOperateState.STATE_IDLE) {
				selectedText = popup.inputConnection.getSelectedText(0);
				if (selectedText != null) {
					popup.logMessage("selected = " + selectedText.toString());
					popup.setStateSelected();
				} else {
					popup.setStateSelectNone();
				}
			}
			break;
		case R.id.btn_popupWindowTextOperate_middle:
			if (popup.inputConnection != null) {
				// Idle enters select-none, which sends the shift-down event; any other state
				// collapses the selection at its end and returns to idle.
				if (popup.state == TextOperateState.STATE_IDLE) {
					popup.setStateSelectNone();
				} else {
					popup.moveCursorToSelectionEnd();
					popup.setStateIdle();
				}
			}
			break;
		case R.id.imgBtn_popupWindowTextOperate_right:
			if (popup.imeService != null) {
				popup.imeService
						.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (popup.state != TextOperateState.STATE_IDLE) {
				selectedText = popup.inputConnection.getSelectedText(0);
				if (selectedText != null) {
					popup.logMessage("selected = " + selectedText.toString());
					popup.setStateSelected();
				} else {
					popup.setStateSelectNone();
				}
			}
			break;
		case R.id.imgBtn_popupWindowTextOperate_bottom:
			if (popup.imeService != null) {
				popup.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (popup.state != TextOperateState.STATE_IDLE) {
				selectedText = popup.inputConnection.getSelectedText(0);
				if (selectedText != null) {
					popup.logMessage("selected = " + selectedText.toString());
					popup.setStateSelected();
				} else {
					popup.setStateSelectNone();
				}
			}
			break;

		}
	}
}
