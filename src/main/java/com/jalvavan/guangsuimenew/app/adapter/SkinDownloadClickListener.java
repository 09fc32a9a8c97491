/*
 * Reports a click on the left half of a skin row to the adapter's OnSkinActionListener as onAction
 * with the row position and true. Nothing happens when no listener is set.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class SkinDownloadClickListener implements OnClickListener {
	final SkinDownloadAdapter adapter;
	private final int position;

	SkinDownloadClickListener(SkinDownloadAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onAction(position, true);
		}
	}

}
