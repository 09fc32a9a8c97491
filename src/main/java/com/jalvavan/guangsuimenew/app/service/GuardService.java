/*
 * Background service that registers an HTTP result receiver and an IME-use receiver when created,
 * then starts a java.util.Timer running HourlyTimerTask. Each tick calls sendGatherDataIfDue and
 * sendFirstStartIfNeeded. These lazily create their API object and fire a request. Replies reach
 * GuardHttpListener, which reads the package-private API fields to match tags and writes success
 * markers to SundriesPreference. Those markers decide whether the next tick sends again. onDestroy
 * cancels the timer and unregisters both receivers.
 */
package com.jalvavan.guangsuimenew.app.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalvavan.framework.base.BaseService;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.ListenUninstallProcess;
import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.BroadcastReceiver.UserUseImeBroadcastReceiver;
import com.jalvavan.guangsuimenew.app.api.FirstStartApi;
import com.jalvavan.guangsuimenew.app.api.ImprovementProgramApi;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;

import java.util.Timer;

public class GuardService extends BaseService {

    /**
     * While the service is running Android does not recreate it, so a repeated call reaches only
     * onStartCommand and leaves the timer alone.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, GuardService.class);
        context.startService(intent);
    }


    private GuardBinder binder;

    private NotificationManager notificationManager;
    private Timer timer ;

    private String appName;

    private HttpResultBroadReceiver httpResultReceiver;
    private UserUseImeBroadcastReceiver imeReceiver;

    /**
     * Package-private so GuardHttpListener can match response tags against them; each stays null
     * until its first send.
     */
    ImprovementProgramApi improvementProgramApi;
    FirstStartApi firstStartApi;

    private int startMode = 2;

    @Override
    public void onCreate() {
        super.onCreate();

        log("onCreate..");

        appName = this.getString(R.string.app_name);

        // httpListener is a field initializer, so it is already set when onCreate runs, even
        // though it is declared further down.
        httpResultReceiver = new HttpResultBroadReceiver(context, httpListener);
        httpResultReceiver.register();

        imeReceiver = new UserUseImeBroadcastReceiver(context);
        imeReceiver.register();

        SundriesPreference pref = SundriesPreference.getInstance(context);
        if(pref!=null && pref.getFirstStartTime() == 0){
            // Stored once, like EntryActivity does, so the first-start upload sends the first start.
            pref.setFirstStartTime(System.currentTimeMillis());
        }

        startTimer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");

        // One binder is created lazily and returned to every client that binds.
        if(binder == null) {
            binder = new GuardBinder(this);
        }
        return binder;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        log("onStart..");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("onStartCommand..");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

        log("onRebind..");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnbind..");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        log("onDestroy..");
        if(notificationManager != null) notificationManager.cancelAll();
        stopForeground(true);

        // Cancelling the timer stops further ticks from calling into the destroyed service.
        stopTimer();

        if(httpResultReceiver!=null){
            httpResultReceiver.unregister();
            httpResultReceiver = null;
        }

        ListenUninstallProcess uninstall = ListenUninstallProcess.getInstance(context);
        if(uninstall != null){
            uninstall.stop();
        }

        if(imeReceiver != null){
            imeReceiver.unregister();
            imeReceiver = null;
        }
        super.onDestroy();
    }

    private HttpResultCallback httpListener = new GuardHttpListener(this);

    /**
     * The upload is sent when TimeUtils.getTodayTime() is greater than the stored last-send time.
     * GuardHttpListener updates that time only on a "1" result, so a failed send is retried on the
     * next tick. For example, last = 1000 and today = 2000 sends, while last = 2500 and today =
     * 2000 does nothing.
     */
    final void sendGatherDataIfDue(){
        SundriesPreference pref = SundriesPreference.getInstance(context);
        if(pref==null){
            // Without preferences there is no last-send time to compare, so the upload goes out on
            // every tick.
            if(improvementProgramApi == null) {
                improvementProgramApi = new ImprovementProgramApi(context);
            }
            improvementProgramApi.sendImprovementProgram();
            return;
        }

        long lastTime = pref.getLastSendEverydayGatherDataTime();
        final long currentTodayTime = TimeUtils.getTodayTime();

        log("sendEverydayGatherDataHttp last = " + lastTime + ", todayTime = " + currentTodayTime);

        if(currentTodayTime > lastTime){
            if(improvementProgramApi == null) {
                improvementProgramApi = new ImprovementProgramApi(context);
            }
            improvementProgramApi.sendImprovementProgram();
            return;
        }
    }

    /**
     * The request is repeated each tick until GuardHttpListener sets the sendFirstStartHttp flag;
     * missing preferences skip it.
     */
    final void sendFirstStartIfNeeded(){
        SundriesPreference pref = SundriesPreference.getInstance(context);

        log("sendFirstStartHttpApi b = " + (pref != null && pref.isSendFirstStartHttp()));
        if(pref==null ||  pref.isSendFirstStartHttp()){
            return;
        }

        if(firstStartApi == null) {
            firstStartApi = new FirstStartApi(context);
        }
        firstStartApi.sendFirstStart();
    }

    /**
     * Any running timer is stopped first so two never coexist. The task then runs 2000 ms from now
     * and every 1*60*60*1000 = 3,600,000 ms after that, on the Timer's own thread.
     */
    public void startTimer() {
        stopTimer();
        log("startTimer");
        timer = new Timer();
        timer.schedule(new HourlyTimerTask(this), 2000, 1 * 60 * 60 * 1000);
    }

    public void stopTimer() {
        log("closeTimer");
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the reference is dropped and startTimer
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }
}
