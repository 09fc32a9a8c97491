/*
 * Handles the buttons of the crop screen. Cancel deletes the activity's output file and closes the
 * screen. The two rotate buttons turn the activity's source bitmap by 90 degrees and show it again
 * in the crop view. The choose button falls through to the code after the switch, which runs
 * cropAndSave and then opens the custom skin settings with the image path it stored on the
 * activity. Any other id does nothing.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

class CropImageClickListener implements View.OnClickListener {
    
    final CropImageActivity activity;
    
    CropImageClickListener(CropImageActivity activity)
    {
      this.activity = activity;
    }
    
    /**
     * Writes the resized crop to disk and records its location in activity.imagePath. If anything
     * throws, imagePath keeps its earlier value, and onClick still passes that value on.
     */
    private void cropAndSave()
    {
      try
      {
        Bitmap cropped = this.activity.cropView.getCroppedImage();
        if (cropped != null)
        {
          String imageDir = StorageUtils.getStoragePath() + "/GuangSu/image/";
          // The shrink is applied to the activity's own fields, so each call compounds it. For
          // example, 1000 becomes 700 and then 490 on a second call.
          this.activity.maxWidth = ((int)(0.7D * this.activity.maxWidth));
          this.activity.maxHeight = ((int)(0.7D * this.activity.maxHeight));
          // The cast makes this a float division. For example, maxWidth 700 and a 500-pixel-wide
          // crop give scaleX 1.4. Width and height scale independently, so the aspect ratio is not
          // kept.
          float scaleX = (float) this.activity.maxWidth / cropped.getWidth();
          float scaleY = (float) this.activity.maxHeight / cropped.getHeight();
          // The output is exactly maxWidth by maxHeight. RGB_565 has no alpha channel, which suits
          // the JPEG it is saved as.
          Bitmap scaled = Bitmap.createBitmap(this.activity.maxWidth, this.activity.maxHeight, Bitmap.Config.RGB_565);
          Matrix matrix = new Matrix();
          matrix.postScale(scaleX, scaleY);
          Paint paint = new Paint();
          paint.setStyle(Paint.Style.STROKE);
          Canvas canvas = new Canvas(scaled);
          canvas.drawBitmap(cropped, matrix, paint);
          canvas.save(Canvas.ALL_SAVE_FLAG);
          canvas.restore();
          this.activity.imagePath = StorageUtils.saveBitmap(scaled, imageDir, "custom_background_src.jpg");
          if ((scaled != null) && (!scaled.isRecycled())) 
            scaled.recycle();
          if ((cropped != null) && (!cropped.isRecycled())) 
            cropped.recycle();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    @Override
    public void onClick(View view)
    {
      Matrix matrix;
      switch (view.getId())
      {
      default:
        return;
      case R.id.skin_clance:
    	StorageUtils.deleteFile(activity.outputPath);
        this.activity.finish();
        return;
      case R.id.leftRotateImage:
        if (this.activity.sourceBitmap == null)
          return;
        matrix = new Matrix();
        matrix.postRotate(-90.0F);
        // The rotation produces a new bitmap that replaces sourceBitmap, so repeated taps add up.
        // The crop view is then given the rotated copy.
        this.activity.sourceBitmap = Bitmap.createBitmap(this.activity.sourceBitmap, 0, 0, this.activity.sourceBitmap.getWidth(), this.activity.sourceBitmap.getHeight(), matrix, true);
        this.activity.cropView.setImageBitmap(this.activity.sourceBitmap);
        return;
      case R.id.rightRotateImage:
        if (this.activity.sourceBitmap == null)
          return;
        matrix = new Matrix();
        matrix.postRotate(90.0F);
        this.activity.sourceBitmap = Bitmap.createBitmap(this.activity.sourceBitmap, 0, 0, this.activity.sourceBitmap.getWidth(), this.activity.sourceBitmap.getHeight(), matrix, true);
        this.activity.cropView.setImageBitmap(this.activity.sourceBitmap);
        return;
      // There is no break here: control leaves the switch and reaches the crop, navigate and
      // finish steps below.
      case R.id.skin_chioce:
      }
      cropAndSave();
      IntentNavigator.openCustomSkinSettingWithImage(this.activity.context, this.activity.imagePath);
      this.activity.finish();
    }
  }
