/*
 * Receives HTTP results for GuardService, which passes an instance to its HttpResultBroadReceiver.
 * Only onSuccessWithTag acts. It matches the tag to one of the service's two API objects and, on a
 * "1" result, writes a success marker into SundriesPreference. The service's hourly checks read
 * that marker. The other callbacks are empty, so a failure changes nothing and the next tick sends
 * again.
 */
package com.jalvavan.guangsuimenew.app.service;

import com.jalvavan.framework.http.RequestUtils;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.guangsuimenew.app.TypeRecordManager;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;

/**
 * listen the http response
 */
class GuardHttpListener implements HttpResultCallback {

    final GuardService guardService;

    GuardHttpListener(GuardService guardService) {
        this.guardService = guardService;
    }

    @Override
    public void onProgress(String tag, long total, long progress,
            HttpResult resultInfo) {
        
    }

    @Override
    public void onSuccess(final String tag, final HttpResult resultInfo) {
        
    }

    @Override
    public void onSuccessWithTag(String tag, String resultWithTag, HttpResult resultInfo) {
        // The improvement-program API is checked before the first-start API, and a tag matching
        // neither is ignored.
        if(RequestUtils.isOwnRequest(guardService.improvementProgramApi, tag)){
            String resultFlag = guardService.improvementProgramApi.parseResult(resultWithTag);
            // "1".equals tolerates a null flag; any other value leaves the preferences as they
            // were.
            if("1".equals(resultFlag)){
                SundriesPreference pref = SundriesPreference.getInstance(guardService.context);
                if(pref != null){
                    // sendGatherDataIfDue compares TimeUtils.getTodayTime() against this stored
                    // time on later ticks.
                    pref.setLastSendEverydayGatherDataTime(System.currentTimeMillis());
                }

                TypeRecordManager typeRecordManager = TypeRecordManager.getInstance(guardService.context);
                if(typeRecordManager != null){
                    typeRecordManager.reload();
                }
            }
        }else if(RequestUtils.isOwnRequest(guardService.firstStartApi, tag)){
            String resultFlag = guardService.firstStartApi.parseResult(resultWithTag);
            if("1".equals(resultFlag)){
                SundriesPreference pref = SundriesPreference.getInstance(guardService.context);
                if(pref != null){
                    // Once this is true, sendFirstStartIfNeeded returns early on every later tick.
                    pref.setSendFirstStartHttp(true);
                }
            }
        }
    }

    @Override
    public void onFailure(String tag, HttpResult resultInfo) {
        
    }

    @Override
    public void onError(String tag, HttpResult resultInfo) {
        
    }
}
