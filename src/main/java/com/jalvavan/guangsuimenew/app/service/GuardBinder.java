/*
 * Carries the GuardService that created it, handed out by onBind.
 */
package com.jalvavan.guangsuimenew.app.service;

import android.os.Binder;

public class GuardBinder extends Binder {
    final GuardService service;

    public GuardBinder(GuardService service) {
        this.service = service;
    }
}
