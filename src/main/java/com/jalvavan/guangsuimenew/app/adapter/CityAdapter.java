/*
 * Binds a List of Province objects to item_city rows, reusing recycled rows through a
 * CityViewHolder kept in each view's tag. Each row shows the province name. The right image is
 * faded once, when the row is first inflated.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.entity.Province;

import java.util.List;

/**
 * 城市列表适配器
 *
 */
public class CityAdapter extends BaseListAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Every element must be a Province, since getView casts each one without checking.
	 */
	private List items;
	
	public CityAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// A new row is inflated and its views looked up once. Recycled rows get the holder back
		// from the tag and skip findViewById.
		if (convertView == null) {
			holder = new CityViewHolder(this);
			convertView = inflater.inflate(R.layout.item_city, null);
			holder.name=(TextView) convertView.findViewById(R.id.city_text);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.city_rightImage);
			holder.rightImage.setAlpha(100);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		Province ad = (Province) items.get(position);

		String name = ad.getName();
		// With a blank name the TextView is not updated and keeps whatever text it already held.
		if (!StringUtils.isBlank(name)) {
			holder.name.setText(name);
		}
		return convertView;
	}
}
