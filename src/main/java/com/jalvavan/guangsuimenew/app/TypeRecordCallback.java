/*
 * Listens to the type record upload sent by LexiconDataManager. On a tagged success of its own
 * request, it clears the stored records and saves the send time. All other outcomes are ignored,
 * so the records stay stored.
 */
package com.jalvavan.guangsuimenew.app;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;

class TypeRecordCallback implements HttpResultCallback{
	final LexiconDataManager owner;

	TypeRecordCallback(LexiconDataManager owner) {
		this.owner=owner;
	}

	@Override
	public void onProgress(String nodeId, long totalSize,
			long progress, HttpResult result) {
	
		
	}

	@Override
	public void onSuccess(String nodeId, HttpResult result) {
	
		
	}

	@Override
	public void onSuccessWithTag(String nodeId, String tag,
			HttpResult result) {
		
		
		// Results of other requests through the same callback do not clear records.
		if(RequestUtils.isOwnRequest(this.owner.requestSender, nodeId)){
			this.owner.store.clearRecords();
			this.owner.sundries.setLastSendTypeRecordTime(System.currentTimeMillis());
		}
	}

	@Override
	public void onFailure(String nodeId, HttpResult result) {
		
		
	}

	@Override
	public void onError(String nodeId, HttpResult result) {
	
		
	}

}
