/*
 * Requests the second-level categories under one first-level id and parses the JSON array reply
 * into ClassifyLexicon entries marked with type 1, where the level-1 parser uses 0.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level2TypeApi extends BaseHttpApi {

	private final String levelUrl = "http://content.keyboard-app.example/words/get_level2_type/";
	private final String lv1IdKey = "lv1id";
	private final String lv2IdKey = "lv2id";
	private final String titleKey = "title";

	public Level2TypeApi(Context context) {
		super(context);
	}

	/**
	 * The int id is sent as its decimal string under lv1id, so 12 goes out as "12".
	 */
	public void requestLevel2Types(int lv1Id) {
		sendRequest(levelUrl, new BasicNameValuePair(lv1IdKey, lv1Id + ""));
	}

	/**
	 * For each element the lv2id number, 0 when missing, goes into the word-count field and the
	 * title into the description, whereas level 1 fills the lexicon id and name. Blank text or a
	 * null list adds nothing; a JSON error ends the loop, keeping entries already added.
	 */
	public void parseLevel2Types(Context context, String jsonString,
			List<ClassifyLexicon> level2TypeList) {
		if (!StringUtils.isBlank(jsonString) && level2TypeList != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int lv2Id = JsonUtils.getIntOrZero(jsonObject, lv2IdKey);
					String lv2IdTitle = JsonUtils.getStringValue(jsonObject, titleKey);

					ClassifyLexicon classifyLexicon = new ClassifyLexicon();
					classifyLexicon.setType(1);
					classifyLexicon.setWordCount(lv2Id);
					classifyLexicon.setDescription(lv2IdTitle);
					level2TypeList.add(classifyLexicon);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
