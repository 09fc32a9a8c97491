/*
 * Handles the more link of a DownloadSkinAdapter row by opening the more-downloads screen for that
 * row's second skin and then finishing the hosting activity. The adapter's context must be a
 * SkinManageActivity, otherwise the cast throws ClassCastException after the navigation has
 * already started.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;

import com.jalvavan.guangsuimenew.app.customskin.SkinItem;
import com.jalvavan.guangsuimenew.app.customskin.SkinManageActivity;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

class SkinChooseClickListener implements View.OnClickListener {
    final DownloadSkinAdapter owner;
    private final int position;

    SkinChooseClickListener(DownloadSkinAdapter owner, final int position){

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        IntentNavigator.openMoreDownloadSkin(owner.context, ((SkinItem) owner.items.get(position)).getSecond());
        ((SkinManageActivity)owner.context).finish();
    }

}
