/*
 * Opens the lexicon screen of a tapped province, passing the Province object as the "WordName"
 * extra.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.guangsuimenew.app.entity.Province;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;

	CityListItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Subtracts one from the view position, so position 1 reads cityList index 0.
		Province province = (Province) activity.cityList
				.get(position - 1);
		// A null entry at that index opens nothing.
		if (province != null) {
			Intent intent = new Intent(activity.context,
					CityLexiconActivity.class);
			intent.putExtra("WordName", province);
			activity.context.startActivity(intent);
		}
	}
}
