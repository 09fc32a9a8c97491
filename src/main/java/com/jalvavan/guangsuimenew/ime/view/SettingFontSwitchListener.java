/*
 * Saves each new state of the font switch at once through SettingActivity.setComplexFont. It
 * changes no views itself.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.framework.widget.OnSwitchListener;
import com.jalvavan.guangsuimenew.app.SettingActivity;

class SettingFontSwitchListener implements OnSwitchListener {

    final SettingPopup settingView;

    SettingFontSwitchListener(SettingPopup popup) {

        settingView = popup;
    }

    @Override
    public void onSwitchChanged(boolean open) {

        SettingActivity.setComplexFont(settingView.context, open);
    }

}
