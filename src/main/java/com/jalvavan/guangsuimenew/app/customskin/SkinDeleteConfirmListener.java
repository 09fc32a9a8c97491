package com.jalvavan.guangsuimenew.app.customskin;

import android.content.DialogInterface;

import com.jalvavan.framework.utils.StorageUtils;

import java.io.File;

class SkinDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SkinPreviewActivity activity;
    
    SkinDeleteConfirmListener(SkinPreviewActivity paramSkinPreviewActivity)
    {
      this.activity = paramSkinPreviewActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // Only ids 2 and 3 set a folder. For any other id, str1 stays null.
      int i = this.activity.previewLoader.getSkinId();
      int j = this.activity.previewLoader.getType();
      String str1 = null;
      String str2 = this.activity.previewLoader.getPreviewPath();
      if (i == 2)
      {
        str1 = this.activity.context.getFilesDir() + "/skin/customSkin/";
        this.activity.customSkinDao.deleteSkinById(j);
      }
      else if (i == 3)
      {
        this.activity.downloadSkinDao.deleteSkinById(j);
        // Matches the previewPath_type key stored for downloaded skins.
        str2 = str2 + "_" + this.activity.previewLoader.getType();
        str1 = this.activity.context.getFilesDir() + "/skin/downloadSkin/";
      }
      StorageUtils.deleteFile(this.activity.previewLoader.getPath());
      // Deleting the active skin clears its folder and falls back to the default skin, type 1.
      if (this.activity.skinPreferences.getSkinName().equals(str2))
      {
        StorageUtils.clearDirectory(new File(str1));
        this.activity.imeSkinStore.setSkinType("Default");
        this.activity.skinPreferences.setSkinType(1);
        this.activity.imeConfig.refresh();
      }
      // Reloads and rebinds the grid so the removed cell disappears.
      this.activity.loadSkinList();
      this.activity.skinGrid.setAdapter(this.activity.skinAdapter);
      this.activity.skinAdapter.notifyDataSetChanged();
      this.activity.refreshPreview();
    }
  }
