/*
 * Same callback shape as OnDownloadActionListener: a position and a left-or-right flag.
 */
package com.jalvavan.guangsuimenew.app.adapter;

public interface OnSkinActionListener {
	void onAction(int position,boolean isLeft);
}
