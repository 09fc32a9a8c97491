package com.jalvavan.guangsuimenew.ime.view;

import com.jalvavan.guangsuimenew.ime.keyboard.InputState;

/**
 * Only acts while the keyboard is idle. Outside the idle state, slips leave the
 * direction untouched.
 */
class ContainerSlipListener implements SlipDirectionListener {
    
    final InputViewContainer container;
    
    ContainerSlipListener(InputViewContainer c) {
        
        container = c;
    }
    
    @Override
    public void onSlipDirection(boolean forward) {
        
        // Slips in any non-idle state are dropped, not queued, so selectSkb is never called then.
        if (InputState.STATE_IDLE == container.keyboardTypeManager.getInputState()) {
            // The direction is stored before selectSkb reads it back.
            container.forwardDirection = forward;
            container.selectSkb(container.forwardDirection);
        }
    }
    
}
