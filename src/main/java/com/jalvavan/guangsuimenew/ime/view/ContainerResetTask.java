/*
 * Calls the container's notifySkbType and then its showSkbNameToast, and afterwards sets its
 * skbType back to 0.
 */
package com.jalvavan.guangsuimenew.ime.view;

class ContainerResetTask implements Runnable {
    
    final InputViewContainer container;
    
    ContainerResetTask(InputViewContainer c) {
        
        container = c;
    }
    
    @Override
    public void run() {
        
        container.notifySkbType();
        container.showSkbNameToast();
        container.skbType = 0;
    }
    
}
