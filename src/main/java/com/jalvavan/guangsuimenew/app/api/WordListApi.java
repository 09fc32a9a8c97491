/*
 * Requests one page of word files for a second-level category and parses the JSON array reply into
 * LexiconFiles added to a caller's list. The download address stored for each entry depends on the
 * device's system version.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.http.entity.HttpRequestEntity;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.PagingGetListHttpExtendParam;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordListApi extends BaseHttpApi {

	private final String baseUrl = "http://content.keyboard-app.example/words/get_words/";
	private final String idKey = "id";
	private final String titleKey = "title";
	private final String numKey = "Num";
	private final String urlKey = "url";
	private final String gUrlKey = "g_url";

	public WordListApi(Context context) {
		super(context);
	}

	/**
	 * As with the paged skin list, the page is set on the request entity's paging parameter and
	 * also sent as the page field; the category id goes out under lv2id.
	 */
	public void load(int categoryId, int page) {
		PagingGetListHttpExtendParam param = new PagingGetListHttpExtendParam();
		param.setPage(page);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(baseUrl);
		httpRequestEntity.setPagingParam(param);
		sendRequest(httpRequestEntity,
				new BasicNameValuePair("lv2id", "" + categoryId),
				new BasicNameValuePair("page", "" + page));
	}

	/**
	 * For each element the id, title and Num values go into name, version and url. Blank text or a
	 * null list adds nothing; a JSON error ends the loop, keeping entries already added.
	 */
	public void load(String jsonString, List<LexiconFiles> files) {
		if (!StringUtils.isBlank(jsonString) && files != null) {
			try {
				// The version is read once before the loop, so every element gets the same choice:
				// above FROYO (API 8) g_url goes into localPath, at FROYO or below url does.
				int sysVersion = MessageUtils.getSystemVersion(context);
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LexiconFiles file = new LexiconFiles();
					file.setName(JsonUtils
							.getStringValue(jsonObject, idKey));
					file.setVersion(JsonUtils.getStringValue(
							jsonObject, titleKey));
					file.setUrl(JsonUtils
							.getStringValue(jsonObject, numKey));
					// systems above Android 2.2 use the g_url address
					file.setLocalPath(sysVersion > android.os.Build.VERSION_CODES.FROYO ?
							JsonUtils.getStringValue(jsonObject, gUrlKey) :
							JsonUtils.getStringValue(jsonObject, urlKey));
					files.add(file);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
