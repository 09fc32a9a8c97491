package com.jalvavan.guangsuimenew.ime.view;

/**
 * onAction has no arguments. onActionResult carries position, code and text.
 */
public interface CandidateActionListener {
    void onAction();
    void onActionResult(int position, int code, String text);
}
