/*
 * Entry screen that runs first-launch setup and then, after a short delay, leaves for another
 * screen. On creation it reads the shared usage preference; when no first start time is stored
 * yet, it saves the current time and creates a GuangSu directory on storage. Each resume schedules
 * startupRunnable on the main-thread handler after 500 ms. Back and destroy cancel that pending
 * start. routeByImeState opens the settings screen when this IME is the default input method, and
 * the guide screen otherwise, logging a different stat event in each case.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;
import com.jalvavan.guangsuimenew.app.util.InputMethodUtils;
import com.jalvavan.guangsuimenew.app.util.StatUtils;

/**
 * 登入Activity.
 */
public class EntryActivity extends BaseActivity {

    private SundriesPreference usageRecord;
    private Handler handler = new Handler();
    boolean backPressed;
    /**
     * One instance per activity, so the same object can be removed from the handler in onDestroy,
     * onKeyDown and onResume.
     */
    private Runnable startupRunnable = new EntryTimeoutTask(EntryActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_entry);
        backPressed = false;
        usageRecord = SundriesPreference.getInstance(context);
        // A stored first start time of 0 counts as never started, so this block runs only once per
        // install; a null preference skips it entirely.
        if (usageRecord != null && usageRecord.getFirstStartTime() == 0) {
            // 记录当前时间为第一次启动广速的时间
            usageRecord.setFirstStartTime(System.currentTimeMillis());
            // 创建/GuangSu/目录
            StorageUtils.createDir(StorageUtils.getStoragePath() + "/GuangSu/");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a start still queued within its 500 ms delay would run after the activity
        // is gone.
        handler.removeCallbacks(startupRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns true; every other key goes to the base class and returns
        // its result.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            // Removing the pending start before finish keeps it from opening the next screen after
            // the user has already left.
            handler.removeCallbacks(startupRunnable);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so returning to this screen schedules the start again after 500
        // ms; a start still pending from an earlier resume is dropped first.
        handler.removeCallbacks(startupRunnable);
        handler.postDelayed(startupRunnable, 500);
    }


    /**
     * Decides the next activity to start: the settings if this IME is the
     * default one, else the guide.
     */
    void routeByImeState()
    {
        // The first check uses this full component string; refreshButtonStates in the guide screen
        // makes the same check.
        if (InputMethodUtils.isDefaultInputMethod(context, "com.jalvavan.guangsuimenew/.ime.GuangSuImeService"))
        {
            StatUtils.trackEventWithLabel(context, "SRF_10002", "Used");
            openActivity(SettingActivity.class);
        }
        else
        {
            StatUtils.trackEventWithLabel(context, "SRF_10001", "frist");
            openActivity(GuideSelectIme.class);
        }
    }

}
