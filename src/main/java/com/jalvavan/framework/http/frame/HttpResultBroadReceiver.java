package com.jalvavan.framework.http.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jalvavan.framework.http.entity.HttpResult;

/**
 * Receives every HTTP result broadcast in this process and hands it to its callback on the UI
 * thread. Each callback filters the results by nodeId.
 */
public class HttpResultBroadReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.jalvavan.framework.http.RESULT";
    public static final int PROGRESS = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int ERROR = 3;

    private final Context context;
    private final HttpResultCallback callback;

    public HttpResultBroadReceiver(Context context, HttpResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void register() {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    /**
     * Broadcasts one result. SUCCESS reaches onSuccess and then onSuccessWithTag with tag.
     */
    public static void send(Context context, int event, String nodeId, String tag,
                            long total, long progress, HttpResult result) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("event", event);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("tag", tag);
        intent.putExtra("total", total);
        intent.putExtra("progress", progress);
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String nodeId = intent.getStringExtra("nodeId");
        HttpResult result = intent.getParcelableExtra("result");
        switch (intent.getIntExtra("event", -1)) {
            case PROGRESS:
                callback.onProgress(nodeId, intent.getLongExtra("total", 0),
                        intent.getLongExtra("progress", 0), result);
                break;
            case SUCCESS:
                callback.onSuccess(nodeId, result);
                callback.onSuccessWithTag(nodeId, intent.getStringExtra("tag"), result);
                break;
            case FAILURE:
                callback.onFailure(nodeId, result);
                break;
            case ERROR:
                callback.onError(nodeId, result);
                break;
        }
    }
}
