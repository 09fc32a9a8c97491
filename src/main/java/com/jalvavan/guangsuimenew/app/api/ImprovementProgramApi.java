/*
 * Takes the typing records TypeRecordManager returns for a count of 7 and posts them to the stats
 * endpoint as two semicolon-joined strings, one of daily counts and one of their dates, kept in
 * the same order. The reply's data.result flag is reduced to "1" or "0" as in the other stats
 * calls.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.TypeRecordManager;
import com.jalvavan.guangsuimenew.app.entity.EverydayGatherData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprovementProgramApi extends BaseHttpApi {

	public ImprovementProgramApi(Context context) {
		super(context);
	}

	/**
	 * Returns "1" only when data.result is "1"; every other reply, including blank or malformed
	 * text or a missing data object, gives "0".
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

	public boolean sendImprovementProgram() {

		log("ImprovementProgramHttpApi sendHttpRequest");
		// 返回前7天的统计记录
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());

		String typeNumber = null;
		String typeDate = null;

		TypeRecordManager typeRecordManager = TypeRecordManager
				.getInstance(context);

		List<EverydayGatherData> typeRecords = typeRecordManager != null ? typeRecordManager
				.getRecords(7) : null;
		if (typeRecords != null) {
			for (int i = 0; i < typeRecords.size(); i++) {
				EverydayGatherData lastWeekTypeRecord = typeRecords.get(i);
				long everydayTime = lastWeekTypeRecord.getTime();
				long everydayTypeNumber = lastWeekTypeRecord.getTypeNumber();
				// A record is used only if both its time and its count are positive, and it is
				// then added to both strings, so counts and dates stay paired by position; records
				// (dA, 120), (dB, 0), (dC, 45) give typeNumber "120;45" and typeDate "dA;dC".
				if (everydayTime > 0 && everydayTypeNumber > 0) {
					String dateFormat = sdf.format(new Date(everydayTime));
					if (typeNumber == null) {
						typeNumber = "" + everydayTypeNumber;
					} else {
						typeNumber = typeNumber + ";" + everydayTypeNumber;
					}

					if (typeDate != null) {
						typeDate = typeDate + ";" + dateFormat;
					} else {
						typeDate = dateFormat;
					}
				}

			}
		}

		String url = "http://stats.keyboard-app.example/Mobile_improvementProgram";
		boolean b = false;
		// When no record qualified both strings are still null and nothing is sent, so false means
		// either nothing to report or sendRequest returned false.
		if (typeNumber != null && typeDate != null) {
			NameValuePair nv1 = new BasicNameValuePair("typeNumber", typeNumber);
			NameValuePair nv2 = new BasicNameValuePair("typeDate", typeDate);
			b = sendRequest(url, nv1, nv2);

		}
		return b;
	}

}
