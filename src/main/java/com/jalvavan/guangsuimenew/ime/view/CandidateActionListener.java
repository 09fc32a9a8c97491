package com.jalvavan.guangsuimenew.ime.view;

/**
 * onAction has no arguments. onActionResult carries the icon resource id, code point and text.
 */
public interface CandidateActionListener {
    void onAction();
    void onActionResult(int iconResId, int codePoint, String text);
}
