/*
 * Collects a feedback message and an optional contact from two text fields and sends them through
 * a FeedbackApi. submit checks the input, and sendSuggestion shows a loading dialog and starts the
 * request. Each network callback acts only when RequestUtils matches the URL to this screen's
 * request, and reports the outcome to the user.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.api.FeedbackApi;

public class SuggestActivity extends BaseActivity {

	private EditText leaveMsgEdit;
	
	private EditText contactEdit;
	
	Button submitButton;
	
    /**
     * Created on the first send and reused afterwards, so the callbacks compare URLs against the
     * same object.
     */
    private FeedbackApi request;
	
	private View.OnClickListener submitListener=new SuggestSubmitClickListener(this);
	
	private TextWatcher textWatcher=new LeaveMsgTextWatcher(this);
	
	private void sendSuggestion(String leaveMsgStr, String contactWay) {
		if (request == null) {
			request = new FeedbackApi(context);
		}
		showLoadingDialog();
		request.sendFeedback(leaveMsgStr, contactWay);
	}
	
	private void initViews()
	{
		leaveMsgEdit=(EditText) findViewById(R.id.et_activitySuggest_leaveMsg);
		leaveMsgEdit.addTextChangedListener(textWatcher);
		contactEdit=(EditText) findViewById(R.id.et_activitySuggest_contactWay);
		contactEdit.setMovementMethod(ScrollingMovementMethod.getInstance());//EditText可以滚动
		submitButton=(Button) findViewById(R.id.btn_activitySuggest_submit);
		submitButton.setOnClickListener(submitListener);
	}
	
	/**
	 * Package-private and final so that other classes in this package can trigger a send. A
	 * message of only spaces trims to blank and is rejected with a toast, while an empty contact
	 * is still sent.
	 */
	final void submit()
	{
		//获取输入框内容及联系方式内容，去除空格
		String leaveMsgStr=leaveMsgEdit.getText().toString().trim();
		if (StringUtils.isBlank(leaveMsgStr)) {
			showToast(getString(R.string.leaveMsg_null_prompt));
			return;
		}
		String contactWay=contactEdit.getText().toString().trim();
		sendSuggestion(leaveMsgStr, contactWay);
		
	}
	
	@Override
	protected void onSuccess(String url, HttpResult result) {
		if (RequestUtils.isOwnRequest(request, url)) {
			showLoadingDialog();
		}
	}

	@Override
	protected void onSuccessWithTag(String url, String success,
			HttpResult httpResult) {
		if (RequestUtils.isOwnRequest(request, url)) {
			// The reply is parsed into a flag, and only the exact string "1" counts as success. On
			// success both fields are cleared so the same text is not resent, and the dialog is
			// dismissed in either case.
			String successFlag = request.parseResult(success);
			if ("1".equals(successFlag)) {
				showToast(getString(R.string.sendSuccess));
				leaveMsgEdit.setText("");
				contactEdit.setText("");
			} else {
				showToast(getString(R.string.sendFail));
			}
			dismissLoadingDialog();
		}
	}

	

	@Override
	protected void onFailure(String url, HttpResult httpResult) {
		if (RequestUtils.isOwnRequest(request, url))
		{
			dismissLoadingDialog();
		}
	}

	@Override
	protected void onError(String url, HttpResult httpResult) {
		if (RequestUtils.isOwnRequest(request, url))
		{
			dismissLoadingDialog();
			showToast(getString(R.string.serverConnectFail));
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initWindow(false);
		setContentView(R.layout.activity_suggest);
		initViews();
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
