/*
 * Caches the name, number, example and state button views of one lexicon file row, kept in the
 * row's tag for reuse.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.Button;
import android.widget.TextView;

class LexiconListViewHolder {
	final LexiconListAdapter adapter;
	TextView name;//词库名称
	TextView number;//词库条目
	TextView example;//词库例句
	Button stateButton;
	
	LexiconListViewHolder(LexiconListAdapter adapter) {
		this.adapter=adapter;
	}
}
