package com.jalvavan.guangsuimenew.app.customskin;

import android.content.DialogInterface;

/**
 * Applies the skin at the stored position when the dialog button is tapped. The button index is
 * ignored.
 */
class SkinApplyDialogListener implements DialogInterface.OnClickListener {
    
    final SkinPreviewActivity activity;
    private final int position;
    
    SkinApplyDialogListener(SkinPreviewActivity paramSkinPreviewActivity, int paramInt)
    {
      this.activity = paramSkinPreviewActivity;
      this.position = paramInt;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    	activity.setSkinPreferences(this.position);
    	this.activity.imeConfig.refresh();
      this.activity.showPopupMenu();
      this.activity.reloadSkins();
    }
  }
