/*
 * Receives the mode value that the user picks in ImeSelectPopup.
 */
package com.jalvavan.guangsuimenew.ime.view;

public interface ModeSelectListener {
    
    void onModeSelected(int newState);
    
}
