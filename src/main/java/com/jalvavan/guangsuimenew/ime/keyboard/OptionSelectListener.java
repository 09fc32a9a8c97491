/*
 * Forwards a mode picked in the option popup to switchKeyboardType; BaseInputMethod attaches a new
 * instance every time that popup is shown.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.guangsuimenew.ime.view.ImeSelectListener;

class OptionSelectListener implements ImeSelectListener {

    final  BaseInputMethod owner;

    OptionSelectListener(BaseInputMethod baseInputMethod) {
        this.owner = baseInputMethod;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.ImeSelectListener
    public void onModeSelected(int i) {
        this.owner.switchKeyboardType(i);
    }
}
