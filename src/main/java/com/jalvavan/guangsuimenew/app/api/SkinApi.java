/*
 * Sends skin requests to the content server: the first page of skins, a paged list for a given
 * lid, and a download-count call for one skin id. No reply is parsed here.
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.http.entity.HttpRequestEntity;
import com.jalvavan.guangsuimenew.app.entity.PagingGetListHttpExtendParam;

import org.apache.http.message.BasicNameValuePair;

public class SkinApi extends BaseHttpApi {

	private final String firstPageUrl = "http://content.keyboard-app.example/skin/get_first_page_skin";
	private final String skinUrl = "http://content.keyboard-app.example/skin/get_skin";
	private final String countUrl = "http://content.keyboard-app.example/skin/count_download_num/id=?";
	private final String idKey = "id";
	private final String lidKey = "lid";
	private final String pageKey = "page";

	public SkinApi(Context context) {
		super(context);
	}

	/**
	 * The skin id is sent as its decimal string under the id key.
	 */
	public void countDownload(int skinId) {
		sendRequest(countUrl, new BasicNameValuePair(idKey, skinId + ""));
	}

	/**
	 * The page number is stored on the entity's paging parameter and also sent as the page field,
	 * so both carry the same value; lid goes out as a decimal string.
	 */
	public void requestSkins(int page, int lid) {
		PagingGetListHttpExtendParam param = new PagingGetListHttpExtendParam();
		param.setPage(page);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(skinUrl);
		httpRequestEntity.setPagingParam(param);
		sendRequest(httpRequestEntity,
				new BasicNameValuePair(lidKey, lid + ""),
				new BasicNameValuePair(pageKey, page + ""));
	}

	public void requestSkinList() {
		sendRequest(firstPageUrl);
	}

}
