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
    
    ImageSourceListener(SkinPreviewActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      // Items other than 0 and 1 start nothing.
      if (which == 0)
      {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera saves the full picture to this file under the storage path
        // instead of returning it in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getStoragePath() + this.activity.backgroundPath)));
        this.activity.startActivityForResult(intent, 0);
      }
      else if (which == 1)
      {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image type is accepted from the picker.
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, 1);
      }
    }
  }
