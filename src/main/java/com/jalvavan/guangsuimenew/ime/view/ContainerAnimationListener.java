/*
 * When an animation on the InputViewContainer ends, this resets the container's tempSkbContainer
 * if one exists. It then posts the container's pendingRunnable to a Handler on the calling thread,
 * so the runnable runs after this callback returns.
 */
package com.jalvavan.guangsuimenew.ime.view;

import android.os.Handler;
import android.view.animation.Animation;

class ContainerAnimationListener implements Animation.AnimationListener {
    
    final InputViewContainer container;
    
    ContainerAnimationListener(InputViewContainer c) {
        
        container = c;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        
        if (container.tempSkbContainer != null) {
            container.tempSkbContainer.resetAll();
        }
        new Handler().post(container.pendingRunnable);
    }
}
