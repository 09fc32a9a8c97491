/*
 * Runs the chosen entry of the long-press skin menu: index 0 saves the custom skin and shows a
 * tip, index 1 removes the selected skin, so the order of skinMenuItems must match these cases.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.content.DialogInterface;

/**
 * 皮肤操作按钮点击事件
 */
class SkinOperationClickListener implements DialogInterface.OnClickListener {
	final SkinItemLongClickListener parent;
	
	/**
	 * 构造函数
	 * @param parent 皮肤长按事件
	 */
	SkinOperationClickListener(SkinItemLongClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			parent.activity.saveCustomSkin();
			parent.activity.showTipDialog();
			break;
		case 1:
			parent.activity.removeSelectedSkin();
			break;
		default:
			break;
		}
	}
}
