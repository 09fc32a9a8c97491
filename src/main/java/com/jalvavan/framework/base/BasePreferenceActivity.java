package com.jalvavan.framework.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceActivity;

import com.jalvavan.framework.utils.LogUtils;

public class BasePreferenceActivity extends PreferenceActivity {
    public Context context = this;
    private ProgressDialog progressDialog;

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Closes the dialog of showProgressDialog once the background work is done.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void recordEvent(String event) {
        LogUtils.logInfo(getClass().getName(), event);
    }
}
