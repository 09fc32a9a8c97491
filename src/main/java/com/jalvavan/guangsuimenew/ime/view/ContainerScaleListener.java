/*
 * Calls the container's attachFlipper on each height-ratio change. The ratio value passed in is
 * not used.
 */
package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.listener.HeightRatioListener;

class ContainerScaleListener implements HeightRatioListener {
    
    final InputViewContainer container;
    
    ContainerScaleListener(InputViewContainer c) {
        
        container = c;
    }
    
    @Override
    public void onRatioChanged(float ratio) {
        
        container.attachFlipper();
    }
}
