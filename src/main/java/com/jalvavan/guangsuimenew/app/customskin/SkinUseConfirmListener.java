package com.jalvavan.guangsuimenew.app.customskin;

/**
 * Installs the skin given at construction, then dismisses the download dialog. The index argument
 * is not used.
 */
class SkinUseConfirmListener implements SkinUseListener {
    final SkinManageActivity activity;
    
    private final DownloadSkin skin;

    SkinUseConfirmListener(SkinManageActivity skinManageActivity, DownloadSkin skin)
    {
      this.activity = skinManageActivity;
      this.skin = skin;
    };

    @Override
    public void onSelected(int index)
    {
      this.activity.installDownloadedSkin(this.skin);
      this.activity.downloadDialog.dismiss();
    }
  }
