package com.jalvavan.framework.preference;

import android.view.View;

class RadioClickListener implements View.OnClickListener {
    private final RadioPreference radioPreference;

    RadioClickListener(RadioPreference radioPreference) {
        this.radioPreference = radioPreference;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer index set on the clicked view; any other tag throws when
        // cast.
        int index = (Integer) v.getTag();

        if (index < 0 || index >= radioPreference.entryValues.length) {
            return;
        }

        String value = radioPreference.entryValues[index].toString();

        // The value is applied only when the change listener accepts it.
        if (radioPreference.callChangeListener(value)) {
            radioPreference.setValue(value);
            radioPreference.setSelectedIndex(index);
        }
    }
}
