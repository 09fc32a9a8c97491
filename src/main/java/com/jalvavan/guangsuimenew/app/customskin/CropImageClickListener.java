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
    
    CropImageClickListener(CropImageActivity paramCropImageActivity)
    {
      this.activity = paramCropImageActivity;
    }
    
    /**
     * Scales the crop to 70% of the activity's max size and saves it as a JPEG. Failures are only
     * logged, and imagePath then keeps its previous value.
     */
    private void cropAndSave()
    {
      try
      {
        Bitmap localBitmap1 = this.activity.cropView.getCroppedImage();
        if (localBitmap1 != null)
        {
          String str = StorageUtils.getStorageDir() + "/GuangSu/image/";
          // The result is written back to the fields, so each call shrinks them further: 1000x800
          // becomes 700x560, then 490x392.
          this.activity.maxWidth = ((int)(0.7D * this.activity.maxWidth));
          this.activity.maxHeight = ((int)(0.7D * this.activity.maxHeight));
          // Separate horizontal and vertical factors stretch the crop to fill the target exactly,
          // so the aspect ratio is not kept.
          float f1 = (float) this.activity.maxWidth / localBitmap1.getWidth();
          float f2 = (float) this.activity.maxHeight / localBitmap1.getHeight();
          // RGB_565 has no alpha channel and uses half the memory of ARGB_8888.
          Bitmap localBitmap2 = Bitmap.createBitmap(this.activity.maxWidth, this.activity.maxHeight, Bitmap.Config.RGB_565);
          Matrix localMatrix = new Matrix();
          localMatrix.postScale(f1, f2);
          Paint localPaint = new Paint();
          localPaint.setStyle(Paint.Style.STROKE);
          Canvas localCanvas = new Canvas(localBitmap2);
          localCanvas.drawBitmap(localBitmap1, localMatrix, localPaint);
          localCanvas.save(31);
          localCanvas.restore();
          this.activity.imagePath = StorageUtils.saveBitmap(localBitmap2, str, "custom_background_src.jpg");
          // Both bitmaps are recycled after saving, so neither may be drawn afterward.
          if ((localBitmap2 != null) && (!localBitmap2.isRecycled())) 
            localBitmap2.recycle();
          if ((localBitmap1 != null) && (!localBitmap1.isRecycled())) 
            localBitmap1.recycle();
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }

    @Override
    public void onClick(View paramView)
    {
      Matrix localMatrix;
      switch (paramView.getId())
      {
      default:
        return;
      case R.id.skin_clance:
    	// Cancel deletes the output file before closing.
    	StorageUtils.deleteFile(activity.outputPath);
        this.activity.finish();
        return;
      case R.id.leftRotateImage:
        if (this.activity.sourceBitmap == null)
          return;
        localMatrix = new Matrix();
        localMatrix.postRotate(-90.0F);
        // Each tap replaces sourceBitmap with a newly rotated copy. Four taps in one direction
        // restore the original orientation.
        this.activity.sourceBitmap = Bitmap.createBitmap(this.activity.sourceBitmap, 0, 0, this.activity.sourceBitmap.getWidth(), this.activity.sourceBitmap.getHeight(), localMatrix, true);
        this.activity.cropView.setImageBitmap(this.activity.sourceBitmap);
        return;
      case R.id.rightRotateImage:
        if (this.activity.sourceBitmap == null)
          return;
        localMatrix = new Matrix();
        localMatrix.postRotate(90.0F);
        this.activity.sourceBitmap = Bitmap.createBitmap(this.activity.sourceBitmap, 0, 0, this.activity.sourceBitmap.getWidth(), this.activity.sourceBitmap.getHeight(), localMatrix, true);
        this.activity.cropView.setImageBitmap(this.activity.sourceBitmap);
        return;
      case R.id.skin_chioce:
      }
      // Navigation goes ahead even if saving failed, using whatever imagePath currently holds.
      cropAndSave();
      IntentNavigator.openCustomSkinSettingWithImage(this.activity.context, this.activity.imagePath);
      this.activity.finish();
    }
  }
