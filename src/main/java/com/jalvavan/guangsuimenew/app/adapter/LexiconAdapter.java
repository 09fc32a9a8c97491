/*
 * Shows LexiconInfo entries in item_city_lexicon rows, each with a state label whose look follows
 * the entry's priority. Priority 0 shows the enable label, 1 the downloading label and 2 the
 * already-enabled label. getView sets an entry to priority 2 when its .gcel file exists under the
 * storage lexicon folder. It also records which state label shows which position, so refreshItem
 * can redraw one row. Clicks on a state label reach the LexiconClickCallback through
 * LexiconClickListener.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.LexiconInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词库列表适配器
 * 
 *
 */
public class LexiconAdapter extends BaseListAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List items;

	/**
	 * Maps each state TextView to the position it was last bound to. A recycled view's entry is
	 * overwritten, so each view has at most one entry.
	 */
	private HashMap<TextView, Integer> positionByView;

	public LexiconAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		positionByView = new HashMap<TextView, Integer>();
	}

	/**
	 * 判断是否已经下载
	 * 
	 * @param info
	 * @return
	 */
	private boolean isDownloaded(LexiconInfo info) {
		boolean downloaded = false;
		String path = LexiconFiles.buildLocalPath(info.getDownloadUrl());

		if (!StringUtils.isBlank(path)) {
			File file = new File(path);
			String name = file.getName();
			// The file name's last five characters are replaced by .gcel; for example, foo12345
			// becomes foo.gcel. A name shorter than five characters makes substring throw.
			int length = name.length() - 5;

			String newName = name.substring(0, length) + ".gcel";

			String lexiconPath = StorageUtils.getStoragePath() + "/GuangSu/lexicon/"
					+ "/" + newName;

			// Only the file's existence is checked, not its content.
			if (new File(lexiconPath).exists()) {
				downloaded = true;
			}
		}
		return downloaded;
	}

	// 根据词库状态设置按钮
	private void bindState(TextView textView, LexiconInfo lexictonInfo) {
		if (textView == null || lexictonInfo == null) {
			return;
		}
		int priority = lexictonInfo.getPriority();
		if (priority == 0) {
			textView.setBackgroundResource(R.drawable.btn_lexicon_bg);
			textView.setText(context.getResources().getString(
					R.string.enabled));
			textView.setTextColor(Color.WHITE);
		} else if (priority == 1) {
			textView.setText(context.getResources().getString(
					R.string.In_the_download));
		} else if (priority == 2) {
			textView.setText(context.getResources().getString(
					R.string.isEnabled));
			textView.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
			textView.setTextColor(Color.GRAY);
		}
		// Padding is applied after any background change so that a background's own padding does
		// not replace it.
		textView.setPadding(0, 15, 0, 15);
	}

	/**
	 * 更新按钮的状态
	 * 
	 * @param position
	 */
	public void refreshItem(int position) {

		// Positions outside the list are ignored.
		if (position < 0 || position >= items.size()) {
			return;
		}
		// The map is keyed by view, so every entry is scanned. Each label whose last bound
		// position equals position is rebound from the current list entry.
		for (Map.Entry<TextView, Integer> entry : positionByView.entrySet()) {
			// 调用entrySet()函数后，返回entry到set集合中，注意这里的entry是set中的entry
			if (entry.getValue() == position) {
				// getValue()函数返回当前entry对象的value值
				TextView textView = entry.getKey();
				if (textView != null) {
					bindState(textView,
							(LexiconInfo) items.get(position));
				}
			}
		}
	}

	/**
	 * Receives state label clicks. It may stay null, in which case clicks do nothing.
	 */
	LexiconClickCallback listener;

	public void setListener(LexiconClickCallback listener) {

		this.listener = listener;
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
		LexiconViewHolder holder;
		if (convertView == null) {
			holder = new LexiconViewHolder(this);
			convertView = inflater.inflate(R.layout.item_city_lexicon, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_citylexicon_name);
			holder.count = (TextView) convertView
					.findViewById(R.id.tv_lexicon_num);
			holder.state = (TextView) convertView
					.findViewById(R.id.tv_lexicon_state);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_lexicon_content);
			convertView.setTag(holder);
		} else {
			holder = (LexiconViewHolder) convertView.getTag();
		}

		LexiconInfo info = (LexiconInfo) items.get(position);
		// The priority is changed on the list element itself, so the change also shows in later
		// binds and in refreshItem.
		if (isDownloaded(info)) {
			info.setPriority(2);
		}

		if (info != null) {
			holder.name.setText(info.getWordName());
			holder.count.setText(info.getWordTotal());
			holder.content.setText(info.getWordExample());
			// A new listener on each bind captures the current position, so a recycled label
			// reports the row it now shows.
			holder.state.setOnClickListener(new LexiconClickListener(this,
					position));
		}
		bindState(holder.state, info);
		// Recording the position after binding lets refreshItem find this label later.
		positionByView.put(holder.state, position);
		return convertView;
	}
}
