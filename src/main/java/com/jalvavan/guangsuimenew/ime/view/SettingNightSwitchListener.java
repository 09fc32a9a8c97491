/*
 * On each change of the night switch, this saves the mode, notifies ImeSettings's night-mode
 * listeners and then asks the popup to update its arrow visibility, in that order.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.OnSwitchListener;
import com.jalvavan.guangsuimenew.app.SettingActivity;
import com.jalvavan.guangsuimenew.ime.ImeSettings;

class SettingNightSwitchListener implements OnSwitchListener {

    final SettingPopup settingView;

    SettingNightSwitchListener(SettingPopup popup) {

        settingView = popup;
    }

    @Override
    public void onSwitchChanged(boolean night) {

        SettingActivity.setNightMode(settingView.context, night);
        ImeSettings.getInstance(settingView.context).notifyNightModeListeners(night);
        settingView.updateArrowVisibility();
    }

}
