/*
 * Reports the day the app first started to the stats endpoint and reduces the reply's data.result
 * flag to "1" or "0". The day comes from the first-start time in SundriesPreference, with the
 * current time used when none is stored.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstStartApi extends BaseHttpApi {

	public FirstStartApi(Context context) {
		super(context);
	}

	/**
	 * Gives "1" only when data.result equals "1"; blank text, malformed JSON, a missing data
	 * object or any other flag give "0".
	 */
	public String parseResult(String result) {
		if (StringUtils.isBlank(result)) {
			return "0";
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONObject root = JsonUtils.getJsonObject(jsonObject, "data");
				if (root != null) {
					String resultFlag = JsonUtils.getStringValue(root,
							"result");
					if ("1".equals(resultFlag)) {
						return "1";
					} else {
						return "0";
					}
				}
			} catch (JSONException e) {
				logException(e);
			}
		}
		return "0";
	}

	public boolean sendFirstStart() {

		log("FirstStartHttpApi sendHttpRequest");
		// 首次启动app的时间

		SundriesPreference instance = SundriesPreference.getInstance(context);

		// A missing preference instance and a stored 0 both fall back to the current time, so the
		// request always carries a date.
		long firstStartTime = instance != null ? instance.getFirstStartTime()
				: 0;
		if (firstStartTime == 0) {
			firstStartTime = System.currentTimeMillis();
		}

		// Only the calendar day is sent, as yyyy-MM-dd, formatted with the default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		String dateFormat = sdf.format(new Date(firstStartTime));
		String url = "http://stats.keyboard-app.example/Mobile_firstStart";
		NameValuePair nv = new BasicNameValuePair("firstStartDate", dateFormat);

		return sendRequest(url, nv);
	}

}
