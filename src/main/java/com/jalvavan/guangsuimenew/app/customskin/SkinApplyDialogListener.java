package com.jalvavan.guangsuimenew.app.customskin;

import android.content.DialogInterface;

/**
 * Applies the skin of the stored type when the dialog button is tapped. The button index is
 * ignored.
 */
class SkinApplyDialogListener implements DialogInterface.OnClickListener {
    
    final SkinPreviewActivity activity;
    private final int skinType;
    
    SkinApplyDialogListener(SkinPreviewActivity activity, int skinType)
    {
      this.activity = activity;
      this.skinType = skinType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	activity.setSkinPreferences(this.skinType);
    	this.activity.imeConfig.refresh();
      this.activity.showTipDialog();
      this.activity.reloadSkins();
    }
  }
