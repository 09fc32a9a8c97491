/*
 * Requests the first-level word categories and parses the JSON array reply into ClassifyLexicon
 * entries marked with type 0.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level1TypeApi extends BaseHttpApi {

	private final String levelUrl = "http://content.keyboard-app.example/words/get_level1_type/";
	private final String lv1IdKey = "lv1id";
	private final String titleKey = "title";

	public Level1TypeApi(Context context) {
		super(context);
	}

	/**
	 * The fixed level-1 URL is sent with no parameters, unlike the level-2 request, which carries
	 * a parent id.
	 */
	public void requestLevel1Types() {
		sendRequest(levelUrl);
	}

	/**
	 * Each element's lv1id becomes the lexicon id, taken as 0 through getIntOrZero when missing,
	 * and its title becomes the lexicon name. Blank text or a null list adds nothing; a JSON error
	 * ends the loop, and entries already added stay.
	 */
	public void parseLevel1Types(Context context, String jsonString,
			List<ClassifyLexicon> level1TypeList) {
		if (!StringUtils.isBlank(jsonString) && level1TypeList != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int lv1Id = JsonUtils.getIntOrZero(jsonObject, lv1IdKey);
					String lv1IdTitle = JsonUtils.getStringValue(jsonObject,
							titleKey);

					ClassifyLexicon classifyLexicon = new ClassifyLexicon();
					classifyLexicon.setType(0);
					classifyLexicon.setLexiconId(lv1Id);
					classifyLexicon.setLexiconName(lv1IdTitle);
					level1TypeList.add(classifyLexicon);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
