/*
 * Lets the owner of SettingPopup handle the candidate text size entry and the height entry.
 */
package com.jalvavan.guangsuimenew.ime.view;

public interface SettingCallback {

    void onCandidateTextSizeClick();

    void onAdjustHeightClick();
}
