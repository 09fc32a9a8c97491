package com.jalvavan.guangsuimenew.app.customskin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalvavan.framework.utils.StorageUtils;

import java.io.File;

/**
 * Starts the picker chosen in the image source dialog: item 0 the camera (request 0), item 1 the
 * gallery (request 1). SkinPreviewActivity.onActivityResult takes the picture on to cropping.
 */
class ImageSourceListener implements DialogInterface.OnClickListener {
    
    final SkinPreviewActivity activity;
    
    ImageSourceListener(SkinPreviewActivity paramSkinPreviewActivity)
    {
      this.activity = paramSkinPreviewActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      if (paramInt == 0)
      {
        Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getSdcardPath() + this.activity.backgroundPath)));
        this.activity.startActivityForResult(localIntent, 0);
      }
      else if (paramInt == 1)
      {
        Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
        localIntent.setType("image/*");
        this.activity.startActivityForResult(localIntent, 1);
      }
    }
  }
