package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Handler;
import android.os.Message;

/**
 * Runs persistSkin on the thread of the looper this handler was created on when message 234
 * arrives. Other codes are ignored.
 */
class SettingHandler extends Handler {
    final CustomSkinSettingAcitivity activity;

    SettingHandler(CustomSkinSettingAcitivity acitivity) {
        this.activity = acitivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 234:
            activity.persistSkin();
            break;
        }

    }
}
