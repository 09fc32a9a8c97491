package com.jalvavan.guangsuimenew.ime.listener;

import java.lang.ref.WeakReference;
import java.util.Vector;

import com.jalvavan.framework.base.ManagerBase;

public class HeightListenerList extends ManagerBase {

    private Vector listeners = new Vector();

    public void notifyHeightChanged(float portraitRatio) {
        int i = 0;
        while(i < listeners.size()) {
            WeakReference weakRef = (WeakReference) listeners.get(i);
            ImeHeightListener listener = (ImeHeightListener) weakRef.get();
            if (listener != null) {
                listener.onHeightChanged(portraitRatio);
                i++;
            } else {
                listeners.remove(i);
            }
        }
    }

    public void addListener(ImeHeightListener listener) {
        if(listener != null) {
            WeakReference weakRef = new WeakReference(listener);
            listeners.add(weakRef);
        }
    }
}
