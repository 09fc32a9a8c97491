/*
 * Bound to one downloaded skin; on any choice made in the download dialog the action value is
 * ignored, the skin is applied and the dialog is closed.
 */
package com.jalvavan.guangsuimenew.app.customskin;

/**
 * 皮肤下载之后选择回调事件
 */
class SkinActionCallback implements SkinUseListener {
	final MoreDownloadSkinActivity activity;
	
	private final DownloadSkin skin;

	/**
	 * 构造函数
	 * @param activity 皮肤下载处理窗口对象
	 * @param skin 已下载的皮肤
	 */
	SkinActionCallback(MoreDownloadSkinActivity activity, DownloadSkin skin) {
		this.activity = activity;
		this.skin = skin;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSelected(int action) {
		activity.applySkin(skin);
		activity.dismissDownloadDialog();
	}
}
