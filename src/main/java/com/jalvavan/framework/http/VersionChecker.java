package com.jalvavan.framework.http;

import android.content.Context;
import android.content.pm.PackageManager;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the update server about a newer version of this app. The answer is broadcast like any
 * api result, under this checker's nodeId.
 */
public class VersionChecker extends BaseHttpApi {
    private final String url;

    public VersionChecker(Context context, String url) {
        super(context);
        this.url = url;
    }

    /**
     * Whether the owner wants a system notification. This checker posts none: its results always
     * come back to the screen, so the flag has nothing to switch.
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
    }

    /** Sends this app's versionCode. */
    public boolean check() {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logException(e);
        }
        return sendRequest(url, new BasicNameValuePair("versionCode", String.valueOf(versionCode)));
    }
}
