package com.jalvavan.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.utils.LogUtils;

public abstract class BaseActivity extends Activity {
    public Context context = this;
    private ProgressDialog loadingDialog;
    private HttpResultBroadReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives every HTTP result while the activity lives; the hooks below filter by nodeId.
        resultReceiver = new HttpResultBroadReceiver(this, new ActivityHttpCallback(this));
        resultReceiver.register();
    }

    protected void onProgress(String nodeId, long totalSize, long progress, HttpResult result) {
    }

    protected void onSuccess(String nodeId, HttpResult result) {
    }

    protected void onSuccessWithTag(String nodeId, String tag, HttpResult result) {
    }

    protected void onFailure(String nodeId, HttpResult result) {
    }

    protected void onError(String nodeId, HttpResult result) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Call between super.onCreate and setContentView; false removes the title bar.
     */
    protected void initWindow(boolean showTitle) {
        if (!showTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * There is no swipe-back gesture in this app, so the flag has nothing to switch.
     */
    protected void setSwipeBackEnabled(boolean enabled) {
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void logEvent(String event) {
        LogUtils.logInfo(getClass().getName(), event);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (resultReceiver != null) {
            resultReceiver.unregister();
        }
        super.onDestroy();
    }
}
