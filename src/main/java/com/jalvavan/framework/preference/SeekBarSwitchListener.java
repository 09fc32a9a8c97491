package com.jalvavan.framework.preference;

import android.widget.CompoundButton;

class SeekBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SeekBarPreference preference;

    SeekBarSwitchListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        preference.saveSwitch(isChecked);
    }
}
