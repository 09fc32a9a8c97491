/*
 * Caches the name text and right image views of one city row so recycled rows skip view lookups.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
	final CityAdapter adapter;
	TextView name;//城市名称
	ImageView rightImage;
	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
