/*
 * Callback for a click on a lexicon row's state label, given the row position.
 */
package com.jalvavan.guangsuimenew.app.adapter;

public interface LexiconClickCallback {
	void onItemClick(int position);
}
