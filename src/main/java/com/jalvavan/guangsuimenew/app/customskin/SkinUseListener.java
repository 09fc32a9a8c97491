/*
 * Callback for a dialog's confirm button. UseSkinDialog always passes index 1.
 */
package com.jalvavan.guangsuimenew.app.customskin;

public interface SkinUseListener {
    void onSelected(int index);
}
