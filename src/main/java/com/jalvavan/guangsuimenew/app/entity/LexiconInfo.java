package com.jalvavan.guangsuimenew.app.entity;

import android.content.Context;

import com.jalvavan.framework.base.BaseEntity;
import com.jalvavan.framework.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LexiconInfo extends BaseEntity{

	
	private String cityId;

	private String wordName;

	private String wordTotal;

	private String lastUpdateTime;

	private int priority;

	private String downloadUrl;

	private String wordExample;


	/**
	 * Returns the number of parsed entries appended to result. Null or empty input, or a null
	 * result, gives 0; a malformed array element throws JSONException.
	 */
	public static int parseLexiconList(Context context, JSONArray items, List result)
	    throws JSONException {
		if (items == null || items.length() <= 0 || result == null)
			return 0;

		int size = items.length();
		int count = 0;
		for (int i = 0; i < size; i++) {
			JSONObject object = items.getJSONObject(i);

			LexiconInfo lexicon = parseLexicon(context, object);
			if (lexicon != null) {
				count++;
				result.add(lexicon);
			}
		}

		return count;
	}

	/**
	 * priority is not read from JSON and stays 0 until setPriority is called.
	 */
	public static LexiconInfo parseLexicon(Context context, JSONObject object) throws JSONException {
		if (object == null)
			return null;

		LexiconInfo lexicon = new LexiconInfo();
		// The JSON keys are case-sensitive and must match the server's field names exactly.
		lexicon.setCityId(JsonUtils.getStringValue(object, "CityID"));
		lexicon.setWordName(JsonUtils.getStringValue(object, "WordName"));
		lexicon.setWordTotal(JsonUtils.getStringValue(object, "WordTotal"));
		lexicon.setDownloadUrl(JsonUtils.getStringValue(object, "DownloadUrl"));
		lexicon.setLastUpdateTime(JsonUtils.getStringValue(object, "LastUpdateTime"));
		lexicon.setWordExample(JsonUtils.getStringValue(object, "WordExample"));

		return lexicon;
	}

	public void setPriority(int prority) {
		this.priority = prority;
	}

	public String getWordName() {
		return wordName;
	}

	public String getWordTotal() {
		return wordTotal;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getPriority() {
		return priority;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setWordTotal(String wordTotal) {
		this.wordTotal = wordTotal;
	}

	public String getWordExample() {
		return wordExample;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setWordExample(String wordExample) {
		this.wordExample = wordExample;
	}


}
