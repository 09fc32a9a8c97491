/*
 * Holds the title and right icon views of one classify row, stored in the row's tag for reuse.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassifyViewHolder {
	final ClassifyLexiconAdapter adapter;
	TextView title;// 标题
	ImageView rightImage;// 右侧图标
	
	ClassifyViewHolder(ClassifyLexiconAdapter adapter) {
		this.adapter = adapter;
	}
}
