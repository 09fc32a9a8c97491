/*
 * Receives a row position and whether its left or right cell was clicked.
 */
package com.jalvavan.guangsuimenew.app.adapter;

public interface OnDownloadActionListener {
	void onAction(int position, boolean isLeft);
}
