/*
 * Commits the tapped entry of ArabicNumeralsKeyboard's side symbol list as text. The index is
 * ignored, and unlike SymbolListener this does not reset the input state.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;

class SymbolSelectListener implements IndexTextListener {

    final ArabicNumeralsKeyboard owner;

    SymbolSelectListener(ArabicNumeralsKeyboard arabicNumeralsKeyboard) {
        this.owner = arabicNumeralsKeyboard;
    }

    @Override // com.jalvavan.guangsuimenew.ime.widget.IndexTextListener
    public void onIndexText(int i, String str) {
        this.owner.commitString(str);
    }
}
