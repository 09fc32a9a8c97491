/*
 * Uses the same weak-reference scheme as the text size list, for ToggleListener: this list does
 * not keep listeners reachable, and collected ones are removed during notifyToggle.
 */
package com.jalvavan.guangsuimenew.ime.listener;

import java.lang.ref.WeakReference;
import java.util.Vector;

import com.jalvavan.framework.base.ManagerBase;

public class ToggleListenerList extends ManagerBase {

    private Vector listeners = new Vector();

    public void addListener(ToggleListener listener) {
        if(listener != null) {
            WeakReference weakRef = new WeakReference(listener);
            listeners.add(weakRef);
        }
    }

    public void notifyToggle(boolean show) {
        int i = 0;
        // Cleared references are removed without advancing i, so with entries [live, cleared,
        // live] both live listeners get the call and the list ends with two entries.
        while(i < listeners.size()) {
            WeakReference weakRef = (WeakReference) listeners.get(i);
            ToggleListener listener = (ToggleListener) weakRef.get();
            if(listener != null) {
                listener.onToggle(show);
                i++;
            } else {
                listeners.remove(i);
            }
        }
    }
}
