/*
 * Callback for a click on a lexicon file row's state button, given the row position.
 */
package com.jalvavan.guangsuimenew.app.adapter;

public interface LexiconListCallback {
	void onItemClick(int position);
}
