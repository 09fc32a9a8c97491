package com.jalvavan.guangsuimenew.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.guangsuimenew.app.preference.StatisticsPreference;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

public class StatUtils {

	/**
	 * All tracking calls that check this flag become no-ops when it is false.
	 */
	private static boolean enabled = true;

	public static void setReportPeriod() {
		if (!enabled)
			return;

		StatConfig.a(60);
	}

	/**
	 * Reads the InstallChannel meta-data from the manifest. A missing bundle throws a
	 * NullPointerException that is not caught; a missing key is passed on as the text "null".
	 */
	public static void initInstallChannel(Context context) {
		// 读取manifest中渠道的值
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
			    PackageManager.GET_META_DATA);
			Object object = info.metaData.get("InstallChannel");
			StatConfig.a(context, "" + object);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds today's input count and sends the active_user event once per day, when the total
	 * reaches 10. Example: stored 6 today plus 5 gives 11, so the event is sent. Once the stored
	 * count is 10 or more, further input is not added.
	 */
	public static void recordActiveUser(Context context, int inputnum) {
		StatisticsPreference preference = StatisticsPreference.getInstance(context);
		final long datetime = preference.getDatetime();

		final int pinputNum = preference.getInputNum();

		int number;
		if (TimeUtils.isToday(datetime) && pinputNum < 10) {
			inputnum += pinputNum;
			preference.setInputNum(inputnum);
			number = inputnum;
		}

		else if (!TimeUtils.isToday(datetime)) {
			preference.setSend(false);
			preference.setDatetime(System.currentTimeMillis());
			preference.setInputNum(inputnum);
			number = inputnum;
		}

		else {
			number = pinputNum;
		}

		boolean flag = preference.isSend();

		// The sent flag keeps the event to one send per day.
		if (number >= 10 && !flag) {
			StatUtils.trackEventWithLabel(context, "SRF_10003", "active_user");
			preference.setSend(true);
		}

	}

	public static void trackEvent(Context context, String eventId) {
		if (!enabled || context == null)
			return;

		StatService.a(context);
		StatService.a(context, eventId);
	}

	public static void trackEventWithLabel(Context context, String eventId, String label) {
		if (!enabled || context == null)
			return;

		StatService.a(context, eventId, label);
	}

	/**
	 * Passing true selects batch reporting; false selects reporting on app launch.
	 */
	public static void setReportMode(boolean flag) {
		if (flag == true) {
			// 批量上报数据
			StatConfig.a(true);
			StatConfig.a(StatReportStrategy.BATCH);
			StatConfig.d(false);
		} else {
			StatConfig.a(false);
			StatConfig.c(true);
			StatConfig.a(StatReportStrategy.APP_LAUNCH);
		}
	}

	public static void endEvent(Context context, String eventId) {

		if (!enabled || context == null)
			return;

		StatService.b(context);
		StatService.b(context, eventId);
	}

}
