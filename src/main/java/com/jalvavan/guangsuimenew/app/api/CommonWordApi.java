/*
 * Requests the common-word list from the content server and parses a JSON array reply into
 * LexiconFiles objects added to a caller's list. The parser is static and needs only the text and
 * the list.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWordApi extends BaseHttpApi {

	public CommonWordApi(Context context) {
		super(context);
	}

	/**
	 * Each array element becomes one LexiconFiles, with CellID, WordName, WordTotal,
	 * LastUpdateTime, DownloadUrl and WordExample copied into name, version, url, remotePath,
	 * localPath and downloadPath in that order. Blank text or a null list leaves the list
	 * untouched; a JSON error ends the loop, so entries added before it stay in the list.
	 */
	public static void parseCommonWords(Context context,
			List<LexiconFiles> wordList, String jsonString) {
		if (!StringUtils.isBlank(jsonString) && wordList != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LexiconFiles lexiconFiles = new LexiconFiles();
					lexiconFiles.setName(JsonUtils.getStringValue(jsonObject, "CellID"));
					lexiconFiles.setVersion(JsonUtils.getStringValue(jsonObject,
							"WordName"));
					lexiconFiles.setUrl(JsonUtils.getStringValue(jsonObject,
							"WordTotal"));
					lexiconFiles.setRemotePath(JsonUtils.getStringValue(jsonObject,
							"LastUpdateTime"));
					lexiconFiles.setLocalPath(JsonUtils.getStringValue(jsonObject,
							"DownloadUrl"));
					lexiconFiles.setDownloadPath(JsonUtils.getStringValue(jsonObject,
							"WordExample"));
					wordList.add(lexiconFiles);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void load() {
		String url = "http://content.keyboard-app.example/words/get_common";
		sendRequest(url);
	}

}
