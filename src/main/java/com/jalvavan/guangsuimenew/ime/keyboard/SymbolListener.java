/*
 * Routes symbol popup events to the owning keyboard. A delete request goes to the subclass's
 * onCandidateClose, and a chosen symbol goes through commitAndReset, so it is committed and the
 * input state then returns to idle.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.guangsuimenew.ime.view.SymbolPopupListener;

class SymbolListener implements SymbolPopupListener {

    final  BaseInputMethod owner;

    SymbolListener(BaseInputMethod baseInputMethod) {
        this.owner = baseInputMethod;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.SymbolPopupListener
    public void onDeleteRequested() {
        this.owner.onCandidateClose();
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.SymbolPopupListener
    public void onSymbolSelected(String str) {
        this.owner.commitAndReset(str);
    }
}
