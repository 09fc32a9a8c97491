/*
 * Receives taps on the nine-key keyboard's symbol list and commits any pending cycled letter
 * before the chosen symbol, so the letter keeps its place ahead of it.
 */
package com.jalvavan.guangsuimenew.ime.keyboard;

import com.jalvavan.guangsuimenew.ime.widget.IndexTextListener;

/**
 * Commits a symbol chosen from the text list
 */
class PathSymbolListener implements IndexTextListener {
    final EnglishNinePathKeyboard owner;

    PathSymbolListener(EnglishNinePathKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexText(int index, String text) {
        owner.commitPendingText();
        owner.commitString(text);
    }
}
