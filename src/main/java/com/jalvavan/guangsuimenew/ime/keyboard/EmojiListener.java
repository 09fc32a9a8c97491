package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.guangsuimenew.ime.view.CandidateActionListener;

/**
 * Turns emoji popup actions into edits on the owning input method.
 */
class EmojiListener implements CandidateActionListener {

    final  BaseInputMethod owner;

    EmojiListener(BaseInputMethod baseInputMethod) {
        this.owner = baseInputMethod;
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateActionListener
    public void onAction() {
        this.owner.deleteBackward();
    }

    @Override // com.jalvavan.guangsuimenew.ime.view.CandidateActionListener
    public void onActionResult(int i, int i2, String str) {
        this.owner.log("onSelectedEmoji: iconResid = " + i + ", iconEncode = " + i2 + ", iconString = " + str);
        // The code point i2 may lie outside the BMP; Character.toChars then yields a surrogate
        // pair, so the committed string can be two chars long.
        this.owner.commitString(String.valueOf(Character.toChars(i2)));
    }
}
