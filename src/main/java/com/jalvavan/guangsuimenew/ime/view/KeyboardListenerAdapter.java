/*
 * Forwards long-press and tap events from a soft keyboard view to the listener held in the
 * container's viewListener field. The field is read again on every event, so a listener set or
 * cleared later takes effect at once.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.guangsuimenew.ime.widget.softkeyboardview.SoftKeyboardViewListener;

/**
 * 包装 {@code SoftKeyboardViewListener}，把长按事件转发给容器的监听器。
 */
class KeyboardListenerAdapter implements SoftKeyboardViewListener {

	final SkbViewContainer container;

	KeyboardListenerAdapter(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onKeyLongPress(SoftKey sKey) {
		// While the container has no listener, events are dropped without any error.
		if (container.viewListener != null) {
			container.viewListener.onKeyLongPress(sKey);
		}
	}

	@Override
	public void onKeyTap(SoftKey sKey, int repeat) {
		if (container.viewListener != null) {
			container.viewListener.onKeyTap(sKey, repeat);
		}
	}
}
