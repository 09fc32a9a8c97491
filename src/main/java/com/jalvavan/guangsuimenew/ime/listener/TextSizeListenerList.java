/*
 * Holds CandidateTextSizeListener objects through weak references and passes each new candidate
 * text size to those still alive, removing collected entries as it goes.
 */
package com.jalvavan.guangsuimenew.ime.listener;

import java.lang.ref.WeakReference;
import java.util.Vector;

import com.jalvavan.framework.base.ManagerBase;

public class TextSizeListenerList extends ManagerBase {

    private Vector listeners = new Vector();

    public void notifyTextSizeChanged(float textSize) {
        int i = 0;
        // The index moves on only after a live listener is called; a cleared reference is removed
        // in place, so the next entry is checked at the same index.
        while(i < listeners.size()) {
            WeakReference weakRef = (WeakReference) listeners.get(i);
            CandidateTextSizeListener listener = (CandidateTextSizeListener) weakRef.get();
            if (listener != null) {
                listener.onTextSizeChanged(textSize);
                i++;
            } else {
                listeners.remove(i);
            }
        }
    }

    /**
     * Null is ignored; the same listener added twice is called twice.
     */
    public void addListener(CandidateTextSizeListener listener) {
        if(listener != null) {
            WeakReference weakRef = new WeakReference(listener);
            listeners.add(weakRef);
        }
    }
}
