/*
 * Binds a List of ClassifyLexicon items to item_classify_lexicon rows, reusing rows through a
 * ClassifyViewHolder kept in each view's tag. The row title depends on the item's type: the
 * lexicon name for type 0, the description for type 1.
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
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;

import java.util.List;

/**
 * 词库分类适配器
 * 
 * 
 */
public class ClassifyLexiconAdapter extends BaseListAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Every element must be a ClassifyLexicon, since getView casts each one.
	 */
	private List items;

	public ClassifyLexiconAdapter(Context context, List items) {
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
		ClassifyViewHolder holder;
		// A view is inflated only when none is recycled, and its holder is stored as the tag for
		// later reuse.
		if (convertView == null) {
			holder = new ClassifyViewHolder(this);
			convertView = inflater.inflate(R.layout.item_classify_lexicon, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.classifylexicon_title);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.classifylexicon_rightImage);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyViewHolder) convertView.getTag();
		}
		
		ClassifyLexicon cl = (ClassifyLexicon) items.get(position);

		// Any type other than 0 or 1 leaves content null, so, as with a blank value, the title
		// keeps its previous text. For example, type 1 with description "x" shows "x".
		String content = null;
		int type = cl.getType();
		if (type == 0) {
			content = cl.getLexiconName();
		} else if (type == 1) {
			content = cl.getDescription();
		}
		
		if (!StringUtils.isBlank(content)) {
			holder.title.setText(content);
		}
		return convertView;
	}
}
