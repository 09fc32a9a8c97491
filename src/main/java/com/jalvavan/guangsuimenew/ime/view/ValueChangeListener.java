/*
 * A callback that receives one new integer value.
 */
package com.jalvavan.guangsuimenew.ime.view;

public interface ValueChangeListener {
    
    void onValueChanged(int newValue);
    
}
