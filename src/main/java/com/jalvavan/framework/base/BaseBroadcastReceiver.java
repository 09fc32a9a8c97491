package com.jalvavan.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * A receiver that registers itself on its context for the filter its subclass builds.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    protected Context context;
    private boolean registered;

    public BaseBroadcastReceiver(Context context) {
        this.context = context;
    }

    public abstract IntentFilter createIntentFilter();

    public void register() {
        if (!registered) {
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, createIntentFilter());
            }
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
