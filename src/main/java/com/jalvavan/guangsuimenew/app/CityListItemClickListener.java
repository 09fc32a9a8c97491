package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.guangsuimenew.app.entity.Province;

/**
 * Opens the lexicon screen for the tapped province.
 */
class CityListItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;

	CityListItemClickListener(CityListActivity paramCityListActivity) {
		activity = paramCityListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Position is shifted by one, which assumes one header row above the first item; tapping
		// position 0 would read index -1.
		Province localProvince = (Province) activity.cityList
				.get(paramInt - 1);
		if (localProvince != null) {
			Intent localIntent = new Intent(activity.context,
					CityLexiconActivity.class);
			localIntent.putExtra("WordName", localProvince);
			activity.context.startActivity(localIntent);
		}
	}
}
