package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.keyboard.InputState;

/**
 * Only acts while the keyboard is idle. Outside the idle state, mask visibility changes leave the
 * direction untouched.
 */
class ContainerStateListener implements MaskVisibilityListener {
    
    final InputViewContainer container;
    
    ContainerStateListener(InputViewContainer c) {
        
        container = c;
    }
    
    @Override
    public void onVisibilityChange(boolean visible) {
        
        if (InputState.STATE_IDLE == container.keyboardTypeManager.getKeyboardListener()) {
            // The direction is stored before selectSkb reads it back.
            container.forwardDirection = visible;
            container.selectSkb(container.forwardDirection);
        }
    }
    
}
