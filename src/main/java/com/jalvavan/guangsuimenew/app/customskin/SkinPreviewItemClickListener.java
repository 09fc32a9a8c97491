package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.guangsuimenew.R;

class SkinPreviewItemClickListener implements AdapterView.OnItemClickListener {
    
    final SkinPreviewActivity activity;
    
    SkinPreviewItemClickListener(SkinPreviewActivity paramSkinPreviewActivity) {
      this.activity = paramSkinPreviewActivity;
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      this.activity.previewLoader = ((BaseSkin) this.activity.skinList.get(paramInt));
      if (this.activity.previewLoader != null)
      {
        String str1 = this.activity.previewLoader.getPreviewPath();
        String str2 = this.activity.skinPreferences.getSkinName();
        // Downloaded skins are stored as previewPath_type, so the key is built the same way before
        // comparing.
        if (this.activity.previewLoader.getSkinId() == 3)
          str1 = str1 + "_" + this.activity.previewLoader.getType();
        // The use button stays disabled when the tapped skin is already the active one.
        if ((str1 != null) && (str1.equals(str2)))
          this.activity.disableUseButton();
        else {
          this.activity.useButton.setEnabled(true);
          this.activity.useButton.setTextColor(-1);
          this.activity.useButton.setBackgroundDrawable(this.activity.context.getResources().getDrawable(R.drawable.bottom_button_bg));
        }
        // Cell 0 switches to mode 1 and refreshes the preview. Cell 1 opens the image source
        // chooser. The last cell opens the download manager.
        if (paramInt == 0)
        {
          this.activity.currentMode = 1;
          this.activity.refreshPreview();
        }
        else if (paramInt == 1)
        {
          this.activity.disableUseButton();
          this.activity.showImageSourceChooser(this.activity.context);
        }
        else if (this.activity.skinList.size() - 1 == paramInt)
        {
          this.activity.disableUseButton();
          Intent localIntent = new Intent(this.activity.context, SkinManageActivity.class);
          this.activity.startActivity(localIntent);
        }
        else if (this.activity.previewLoader.getSkinId() == 3)
        {
          // For a downloaded skin, the name is handed to the image loader. For other skins it is
          // decoded as a local file below.
          this.activity.imageLoader.displayImage(this.activity.previewImage, ((BaseSkin)this.activity.skinList.get(paramInt)).getName());
        }
        else if (str2.equals(str1))
        {
          this.activity.showCustomPreview();
        }
        else
        {
          this.activity.previewImage.setImageBitmap(BitmapUtils.decodeFile(((BaseSkin)this.activity.skinList.get(paramInt)).getName()));
        }
      }
    }
  }
