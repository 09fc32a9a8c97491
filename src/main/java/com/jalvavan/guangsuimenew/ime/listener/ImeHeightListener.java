package com.jalvavan.guangsuimenew.ime.listener;

public interface ImeHeightListener {
    void onHeightChanged(float portraitRatio);
}
