package com.jalvavan.guangsuimenew.app.customskin;

import com.jalvavan.guangsuimenew.app.adapter.OnDownloadActionListener;

/**
 * Maps a tapped grid row and side to its skin and starts downloading it.
 */
class SkinManageItemListener implements OnDownloadActionListener {
    
    final SkinManageActivity activity;
    
    SkinManageItemListener(SkinManageActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onAction(int position, boolean isLeft)
    {
      // Out-of-range positions and missing rows are ignored.
      if ((position < 0) || (position >= this.activity.downloadedSkins.size())) {
        return;
      }
      SkinItem item = activity.downloadedSkins.get(position);
      if (item == null) {
        return;
      }
      DownloadSkin skin;
      if (isLeft) {
        skin = item.getFirst();
      } else {
        skin = item.getSecond();
      }
      // The side is recorded even when the chosen cell is empty, such as the right cell of an odd
      // last row. No download starts in that case.
      this.activity.leftSkinChosen = isLeft;
      if (skin != null)
      this.activity.startDownload(skin);
    }
  }
