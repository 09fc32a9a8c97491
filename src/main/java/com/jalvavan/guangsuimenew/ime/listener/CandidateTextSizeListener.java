package com.jalvavan.guangsuimenew.ime.listener;

/**
 * Registered through TextSizeListenerList, which holds it only weakly.
 */
public interface CandidateTextSizeListener {
    void onTextSizeChanged(float textSize);
}
