package com.jalvavan.guangsuimenew.ime.view;

/**
 * Receives the mode picked in ImeSelectPopup.
 */
public interface ImeSelectListener extends ModeSelectListener {
}
