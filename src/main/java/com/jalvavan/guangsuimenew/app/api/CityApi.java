/*
 * Requests the city word list for a code from the content server and turns a JSON array reply into
 * LexiconInfo entries through LexiconInfo.parseLexiconList.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.entity.LexiconInfo;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class CityApi extends BaseHttpApi {

	public CityApi(Context context) {
		super(context);
	}

	/**
	 * A null or blank code sends nothing, so a request never goes out without an id.
	 */
	public void load(String code) {
		final String baseUrl = "http://content.keyboard-app.example/words/get_city/id/?=";
		if (!StringUtils.isBlank(code)) {
			sendRequest(baseUrl, new BasicNameValuePair("id", code));
		}
	}

	/**
	 * Returns the count from parseLexiconList, or 0 when either argument is null or parsing
	 * throws, since every exception is swallowed here.
	 */
	public int load(String jsonString, List<LexiconInfo> cityList) {

		int len = 0;
		if (jsonString != null && cityList != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				len = LexiconInfo.parseLexiconList(context, jsonArray, cityList);
			} catch (Exception e) {
			}
		}
		return len;
	}

}
