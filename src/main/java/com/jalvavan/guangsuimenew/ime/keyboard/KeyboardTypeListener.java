/*
 * Forwards values from the input view container, where BaseInputMethod registers it, to
 * switchKeyboardType, which treats each value as a keyboard type and ignores the current one.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.guangsuimenew.ime.view.ValueChangeListener;

class KeyboardTypeListener implements ValueChangeListener {

    final  BaseInputMethod owner;

    KeyboardTypeListener(BaseInputMethod baseInputMethod) {
        this.owner = baseInputMethod;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.ValueChangeListener
    public void onValueChanged(int i) {
        this.owner.switchKeyboardType(i);
    }
}
