/*
 * Shows LexiconFiles entries in item_lexicon_list rows with a state button whose text and look
 * follow the entry's type. TYPE_0 to TYPE_3 show download, downloading, used and update. getView
 * sets an entry to TYPE_2 when its matching .gcel file exists, and keeps a map from each button to
 * its current position so refreshItem can rebind one row after its type changes. Button clicks go
 * through LexiconListClickListener to the LexiconListCallback.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词库列表适配器
 * 
 *
 */
public class LexiconListAdapter extends BaseListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	/**
	 * Maps each state button to the position it was last bound to. A recycled button's entry is
	 * overwritten, so each button has at most one entry.
	 */
	private HashMap<Button, Integer> positionByView;

	public LexiconListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		positionByView = new HashMap<Button, Integer>();
	}

	/**
	 * 判断某一个文件是否已经下载
	 */
	private boolean isFileReady(LexiconFiles file) {
		boolean isReady = false;
		String localPath = LexiconFiles.buildLocalPath(file.getLocalPath());
		if (!StringUtils.isBlank(localPath)) {
			File file1 = new File(localPath);
			String name = file1.getName();
			// The path is built from the entry's local path, and the file name's last five
			// characters are replaced by .gcel; for example, bar98765 gives bar.gcel.
			int length = name.length() - 5;

			String newName = name.substring(0, length) + ".gcel";

			String lexiconPath = StorageUtils.getStoragePath() + "/GuangSu/lexicon/"
					+ "/" + newName;

			if (new File(lexiconPath).exists()) {
				isReady = true;
			}
		}
		return isReady;
	}

	// 根据词库文件状态设置按钮
	private void bindButton(Button button, LexiconFiles lexiconFiles) {
		if (button == null || lexiconFiles == null) {
			return;
		}
		int type = lexiconFiles.getType();
		if (type == LexiconFiles.TYPE_0) {
			button.setText(context.getResources().getString(R.string.download));
			button.setBackgroundResource(R.drawable.btn_lexicon_bg);
			button.setTextColor(Color.WHITE);
		} else if (type == LexiconFiles.TYPE_1) {
			// TYPE_1 sets no text colour, so the colour from the previous bind stays. Type values
			// outside TYPE_0 to TYPE_3 change only the padding.
			button.setText(context.getResources().getString(
					R.string.In_the_download));
			button.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
		} else if (type == LexiconFiles.TYPE_2) {
			button.setText(context.getResources().getString(R.string.lexicon_used));
			button.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
			button.setTextColor(Color.GRAY);
		} else if (type == LexiconFiles.TYPE_3) {
			button.setText(context.getResources().getString(R.string.lexicon_update));
			button.setBackgroundResource(R.drawable.btn_lexicon_bg);
			button.setTextColor(Color.WHITE);
		}
		button.setPadding(0, 15, 0, 15);
	}

	/**
	 * 更新按钮的状态
	 * 
	 * @param position
	 */
	public void refreshItem(int position) {
		// Out-of-range positions are ignored, so a stale index after the list shrinks does
		// nothing.
		if (position < 0 || position >= items.size()) {
			return;
		}
		// Every button last bound to this position is rebound from the current list entry.
		for (Map.Entry<Button, Integer> entry : positionByView.entrySet()) {
			if (entry.getValue() == position) {
				Button button = entry.getKey();
				if (button != null) {
					bindButton(button, (LexiconFiles) items.get(position));
				}
			}
		}
	}

	LexiconListCallback listener;

	public void setListener(LexiconListCallback listener) {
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
		LexiconListViewHolder holder;
		if (convertView == null) {
			holder = new LexiconListViewHolder(this);
			convertView = inflater.inflate(R.layout.item_lexicon_list, null);
			holder.stateButton = (Button) convertView
					.findViewById(R.id.lexicon_states);
			holder.name = (TextView) convertView.findViewById(R.id.lexiconName);
			holder.number = (TextView) convertView
					.findViewById(R.id.lexiconNumber);
			holder.example = (TextView) convertView
					.findViewById(R.id.lexiconExample);
			convertView.setTag(holder);
		} else {
			holder = (LexiconListViewHolder) convertView.getTag();
		}

		LexiconFiles file = (LexiconFiles) items.get(position);
		// The name view shows getVersion, the number view getUrl, and the example view
		// getDownloadPath. The example view is hidden when that value is blank.
		holder.name.setText(file.getVersion());
		holder.number.setText(file.getUrl());

		String description = file.getDownloadPath();

		if (StringUtils.isBlank(description)) {
			holder.example.setVisibility(View.GONE);
		} else {
			holder.example.setVisibility(View.VISIBLE);
			holder.example.setText(description);
		}

		holder.stateButton.setOnClickListener(new LexiconListClickListener(
				this, position));

		// This only ever sets TYPE_2. An entry that is already TYPE_2 keeps that type even if its
		// file is gone.
		if (isFileReady(file)) {
			file.setType(LexiconFiles.TYPE_2);
		}

		bindButton(holder.stateButton, file);
		// Registering after binding lets refreshItem find this button later.
		positionByView.put(holder.stateButton, position);
		return convertView;
	}

}
