/*
 * Caches the four text views of one lexicon row, including the state label that the adapter tracks
 * for refreshItem.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.TextView;

class LexiconViewHolder {
	final LexiconAdapter adapter;
	TextView name;// 词库名称
	TextView count;// 词库条目
	TextView state;// 词库状态
	TextView content;// 词库描述

	LexiconViewHolder(LexiconAdapter adapter) {
		this.adapter = adapter;
	}
}
