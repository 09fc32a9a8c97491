/*
 * Callback that receives the new keyboard height ratio whenever HeightManager changes it.
 */
package com.jalvavan.guangsuimenew.ime.listener;

public interface HeightRatioListener {
    void onRatioChanged(float value);
}
