/*
 * Posts a user's feedback text and contact details, along with the device phone number, to the
 * feedback endpoint, and reduces the reply's data.result flag to "1" or "0".
 */
package com.jalvavan.guangsuimenew.app.api;

import android.content.Context;

import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.MessageUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApi extends BaseHttpApi {

	public FeedbackApi(Context context) {
		super(context);
	}

	/**
	 * A null phone number is sent as an empty string, so the phoneNum pair always has a value; the
	 * boolean is whatever the inherited sendRequest returns.
	 */
	public boolean sendFeedback(String feedbackContent, String contact) {
		String phoneNumber = MessageUtils.getPhoneNumber(context);
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		String url = "http://www.keyboard-app.example/Feedback/suggest";
		NameValuePair nv1 = new BasicNameValuePair("suggesetMsg",
				feedbackContent);
		NameValuePair nv2 = new BasicNameValuePair("contactWay", contact);
		NameValuePair nv3 = new BasicNameValuePair("phoneNum", phoneNumber);
		return sendRequest(url, nv1, nv2, nv3);
	}
	
	/**
	 * Returns "1" only when the reply is an object whose data object has result "1"; blank text,
	 * malformed JSON, a missing data object or any other flag all give "0".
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
}
