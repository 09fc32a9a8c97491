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
    public void onActionResult(int iconResId, int codePoint, String text) {
        this.owner.log("onSelectedEmoji: iconResid = " + iconResId + ", iconEncode = " + codePoint + ", iconString = " + text);
        // The code point may lie outside the BMP; Character.toChars then yields a surrogate
        // pair, so the committed string can be two chars long.
        this.owner.commitString(String.valueOf(Character.toChars(codePoint)));
    }
}
