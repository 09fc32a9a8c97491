package com.jalvavan.guangsuimenew.app.preference;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

public class StatisticsPreference extends BasePreference {

	private static StatisticsPreference smInstance;

	/**
	 * Unsynchronized lazy singleton; uses the application context so no activity is retained.
	 */
	public static StatisticsPreference getInstance(Context context) {
		if (smInstance == null)
			smInstance = new StatisticsPreference(context.getApplicationContext());
		return smInstance;
	}

	public StatisticsPreference(Context context) {
		super(context);
		preferenceName = "StatisticsPreference";
	}

	public int getInputNum() {
		// The key is spelled "inupt_num"; renaming it would lose counts already stored under that
		// key.
		return getIntValue("inupt_num");
	}

	public void setInputNum(int num) {
		putInt("inupt_num", num);
	}

	public void setDatetime(long time) {
		putLong("datetime", time);
	}

	public void setSend(boolean send) {
		putValue("send", Boolean.valueOf(send));
	}

	/**
	 * Boxed Long; unboxing it at a caller throws if the base class returns null.
	 */
	public Long getDatetime() {
		return getLongValue("datetime");
	}

	public boolean isSend() {
		return getBooleanValue("send");
	}

}
