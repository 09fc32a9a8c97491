package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.guangsuimenew.app.adapter.OnDownloadActionListener;

/**
 * Handles a tap on one row of the download list. Each row holds two skins, and the flag picks
 * which of the two is used.
 */
class SkinManageItemListener implements OnDownloadActionListener {
    
    final SkinManageActivity activity;
    
    SkinManageItemListener(SkinManageActivity paramSkinManageActivity)
    {
      this.activity = paramSkinManageActivity;
    }

    @Override
    public void onAction(int paramInt, boolean paramBoolean)
    {
      if ((paramInt < 0) || (paramInt >= this.activity.downloadedSkins.size())) {
        return;
      }
      SkinItem localSkinItem = (SkinItem) activity.downloadedSkins.get(paramInt);
      if (localSkinItem == null) {
        return;
      }
      DownloadSkin localDownloadSkin;
      // A true flag picks the row's first (left) skin and false picks its second (right) skin.
      if (paramBoolean) {
        localDownloadSkin = localSkinItem.getFirst();
      } else {
        localDownloadSkin = localSkinItem.getSecond();
      }
      // The chosen side is recorded before the null check, so it is stored even when that side of
      // the row is empty.
      this.activity.localMode = paramBoolean;
      if (localDownloadSkin != null)
      this.activity.startDownload(localDownloadSkin);
    }
  }
