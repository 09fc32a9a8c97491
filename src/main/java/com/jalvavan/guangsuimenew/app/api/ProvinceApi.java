/*
 * Requests the province list from the content server and parses the JSON array reply into Province
 * objects holding a code and a name.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.guangsuimenew.app.entity.Province;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceApi extends BaseHttpApi {

	public ProvinceApi(Context context) {
		super(context);
	}

	public void load() {
		String url = "http://content.keyboard-app.example/words/get_province";
		sendRequest(url);
	}

	/**
	 * Adds one Province per element, with ProvinceId as the code and ProvinceName as the name.
	 * Only null text is skipped up front; a JSON error, including the one blank text raises, ends
	 * the loop with earlier entries kept.
	 */
	public void load(Context context, String jsonString,
			List<Province> cityList) {

		if (jsonString != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Province province = new Province();
					String code = JsonUtils.getStringValue(jsonObject,
							"ProvinceId");
					province.setCode(code);
					province.setName(JsonUtils.getStringValue(jsonObject,
							"ProvinceName"));
					cityList.add(province);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
