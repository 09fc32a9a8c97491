/*
 * Parses raw skin list text on a background thread and posts the outcome to the page's
 * skinListener handler.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤列表解析任务。当更多皮肤页面收到皮肤列表数据回调事件时，创建并执行该任务。
 */
class SkinListLoader implements Runnable {
	final MoreDownloadSkinActivity activity;
	
	/**
	 * 皮肤列表数据
	 */
	private String skinData;
	
	/**
	 * 当前皮肤页码
	 */
	private int pageIndex;
	
	/**
	 * 构造函数
	 * @param activity 皮肤下载管理页面
	 * @param skinData 皮肤列表数据
	 * @param index 当前皮肤页码
	 */
	public SkinListLoader(MoreDownloadSkinActivity activity, String skinData, 
			int index) {
		this.activity = activity;
		this.skinData = skinData;
		this.pageIndex = index;
	}

	@Override
	public void run() {
		try {
			List<DownloadSkin> skinList = new ArrayList<DownloadSkin>();
			// Any exception while parsing or building the message becomes message 0, so the
			// handler stops the refresh and reports a connection error.
			activity.skinListParser.parseSkins(skinData, skinList);
			Message msg = activity.skinListener.obtainMessage();
			// arg1 carries the page number so the handler knows whether to replace or append the
			// list.
			msg.arg1 = pageIndex;
			msg.obj = skinList;
			msg.what = 1;
			activity.skinListener.sendMessage(msg);
		} catch (Exception e) {
			activity.skinListener.sendEmptyMessage(0);
		}
	}
}
