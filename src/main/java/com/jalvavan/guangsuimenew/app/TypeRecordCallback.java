package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

/**
 * Routes the reply to a type-record upload. Only the tagged success path acts; progress, plain
 * success, failure and error are ignored, so failed uploads leave the store intact.
 */
class TypeRecordCallback implements HttpResultCallback{
	final LexiconDataManager owner;

	TypeRecordCallback(LexiconDataManager paramLexiconDataManager) {
		this.owner=paramLexiconDataManager;
	}

	@Override
	public void onProgress(String paramString, long paramLong1,
			long paramLong2, HttpResult paramHttpResult) {
	
		
	}

	@Override
	public void onSuccess(String paramString, HttpResult paramHttpResult) {
	
		
	}

	@Override
	public void onSuccessWithTag(String paramString1, String paramString2,
			HttpResult paramHttpResult) {
		
		
		// Only our own request clears the pending records and stamps the send time, so another
		// sender's reply cannot drop unsent data.
		if(RequestUtils.isOwnRequest(this.owner.requestSender, paramString1)){
			this.owner.store.clearRecords();
			this.owner.lexiconCache.setLastSendTypeRecordTime(System.currentTimeMillis());
		}
	}

	@Override
	public void onFailure(String paramString, HttpResult paramHttpResult) {
		
		
	}

	@Override
	public void onError(String paramString, HttpResult paramHttpResult) {
	
		
	}

}
