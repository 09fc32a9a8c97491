/*
 * Keeps the keyboard height ratio for portrait and landscape, loading it from SundriesSettings and
 * saving it back there. When the ratio for the current orientation changes, it tells the
 * registered HeightRatioListener objects. getInstance creates one shared instance, and
 * setPortraitMode chooses which of the two ratios setRatio and getRatio act on. Listeners sit in
 * two lists: one holds them strongly, the other through WeakReference, and entries in the weak
 * list are dropped once their listener has been collected.
 */
package com.jalvavan.guangsuimenew.ime.listener;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Vector;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

public class HeightManager extends ManagerBase {

    private static HeightManager instance = null;
    private Context context;
    private SundriesSettings sundriesSettings;
    private boolean portraitMode;
    private float portraitRatio;
    private float landscapeRatio;
    private Vector listeners;
    private Vector weakListeners;

    private HeightManager(Context context) {
        this.context = context;
        sundriesSettings = SundriesSettings.getInstance(this.context);
        portraitRatio = sundriesSettings.getPortraitRatio();
        landscapeRatio = sundriesSettings.getLandscapeRatio();
        listeners = new Vector();
        weakListeners = new Vector();
        // Starts in portrait; setPortraitMode only changes which ratio is read and written and
        // calls no listener.
        portraitMode = true;
    }

    public static synchronized HeightManager getInstance(Context context) {
        // A new instance is built only when none exists and a context is given; with no instance
        // and a null context, null is returned.
        if((instance == null || instance.context == null) && context != null) {
            instance = new HeightManager(context);
        }
        return instance;
    }

    public void setPortraitMode(boolean portraitMode) {
        this.portraitMode = portraitMode;
    }

    public void addListener(HeightRatioListener listener) {
        if(listener != null) {
            listeners.add(listener);
        }
    }

    public void addWeakListener(HeightRatioListener listener) {
        if(listener != null) {
            WeakReference weakRef = new WeakReference(listener);
            weakListeners.add(weakRef);
        }
    }

    /**
     * Stores and announces only a real change: in landscape with landscapeRatio 1.0,
     * setRatio(1.2f) saves 1.2 and notifies with 1.2, and a second setRatio(1.2f) does nothing.
     */
    public void setRatio(float ratio) {
        if(portraitMode) {
            if(portraitRatio != ratio) {
                portraitRatio = ratio;
                sundriesSettings.setPortraitRatio(portraitRatio);
                notifyRatioChanged(portraitRatio);
            }
        } else {
            if(landscapeRatio != ratio) {
                landscapeRatio = ratio;
                sundriesSettings.setLandscapeRatio(landscapeRatio);
                notifyRatioChanged(landscapeRatio);
            }
        }
    }

    public float getRatio() {
        return (portraitMode ? portraitRatio : landscapeRatio);
    }

    /**
     * Strong listeners are called first, then weak ones; i moves on only after a call, because
     * remove(i) shifts the next entry into slot i.
     */
    private void notifyRatioChanged(float value) {
        int i = 0;
        while(i < listeners.size()) {
            HeightRatioListener listener = (HeightRatioListener) listeners.get(i);
            if(listener != null) {
                listener.onRatioChanged(value);
                i++;
            } else {
                listeners.remove(i);
            }
        }
        i = 0;
        while(i < weakListeners.size()) {
            WeakReference weakRef = (WeakReference) weakListeners.get(i);
            HeightRatioListener listener = (HeightRatioListener) weakRef.get();
            if(listener != null) {
                listener.onRatioChanged(value);
                i++;
            } else {
                weakListeners.remove(i);
            }
        }
    }

    /**
     * Sets both ratios back to 1.0 and stores them, without calling any listener.
     */
    public void resetRatio() {
        portraitRatio = 1.0f;
        sundriesSettings.setPortraitRatio(portraitRatio);
        landscapeRatio = 1.0f;
        sundriesSettings.setLandscapeRatio(landscapeRatio);
    }
}
