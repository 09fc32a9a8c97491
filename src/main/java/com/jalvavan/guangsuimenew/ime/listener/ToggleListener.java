/*
 * Callback told whether to show or hide, as sent by ToggleListenerList.
 */
package com.jalvavan.guangsuimenew.ime.listener;

public interface ToggleListener {
    void onToggle(boolean show);
}
