/*
 * On a long press in the skin management list, stores the pressed custom skin on the page and
 * shows a menu of skin operations handled by SkinOperationClickListener; the last position gets no
 * menu.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.guangsuimenew.R;

/**
 * 皮肤项长按事件。在皮肤管理列表中，长按某一项，弹出皮肤操作窗口。
 */
class SkinItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SkinManageActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 皮肤管理列表对象
	 */
	SkinItemLongClickListener(SkinManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int index, long id) {
		if (index == activity.customSkins.size() - 1) {
			// Returning true consumes the press, so no normal click follows it.
			return true;
		}
		// Kept on the page because the menu listener only receives this listener and reaches the
		// page through it.
		activity.selectedSkin = (CustomSkin) activity.customSkins.get(index);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
		builder.setTitle(activity.context.getString(R.string.skin_operate));
		builder.setItems(activity.skinMenuItems, new SkinOperationClickListener(this));
		builder.create().show();
		return true;
	}
}
