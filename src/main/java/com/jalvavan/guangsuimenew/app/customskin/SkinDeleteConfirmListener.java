/*
 * Deletes the selected skin after the user confirms. It removes the skin's database row and its
 * file. If that skin is the one in use, it also empties the skin folder and resets the keyboard to
 * the default skin. Finally it rebuilds the list and the preview.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.content.DialogInterface;

import com.jalvavan.framework.utils.StorageUtils;

import java.io.File;

class SkinDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SkinPreviewActivity activity;
    
    SkinDeleteConfirmListener(SkinPreviewActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      // Only ids 2 and 3 set a folder. For any other id, skinDir stays null.
      int skinId = this.activity.selectedSkin.getSkinId();
      int skinType = this.activity.selectedSkin.getType();
      String skinDir = null;
      String skinKey = this.activity.selectedSkin.getPreviewPath();
      if (skinId == 2)
      {
        skinDir = this.activity.context.getFilesDir() + "/skin/customSkin/";
        // The dao call is given the skin's type value, not its id.
        this.activity.customSkinDao.deleteSkinById(skinType);
      }
      else if (skinId == 3)
      {
        this.activity.downloadSkinDao.deleteSkinById(skinType);
        // Downloaded skins are keyed as preview path plus "_" plus type, for example "abc_7". This
        // matches the key SkinPreviewItemClickListener compares against.
        skinKey = skinKey + "_" + this.activity.selectedSkin.getType();
        skinDir = this.activity.context.getFilesDir() + "/skin/downloadSkin/";
      }
      StorageUtils.deleteFile(this.activity.selectedSkin.getPath());
      // getSkinName returns "default" when nothing is stored, so this comparison never
      // dereferences null.
      if (this.activity.skinPreferences.getSkinName().equals(skinKey))
      {
        StorageUtils.clearDir(new File(skinDir));
        this.activity.imeSkinStore.setSkinType("Default");
        this.activity.skinPreferences.setSkinType(1);
        this.activity.imeConfig.refresh();
      }
      // The adapter is set again and notified so the grid shows the reloaded list right away.
      this.activity.loadSkinList();
      this.activity.skinGrid.setAdapter(this.activity.skinAdapter);
      this.activity.skinAdapter.notifyDataSetChanged();
      this.activity.refreshPreview();
    }
  }
