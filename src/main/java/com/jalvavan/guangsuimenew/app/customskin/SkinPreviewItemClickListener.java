package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.guangsuimenew.R;

/**
 * Handles taps in the skin grid. It first records the tapped skin and sets the use button by
 * whether that skin is the current one. Then it picks an action by position: cell 0 switches to
 * mode 1, cell 1 opens the image source chooser, the last cell opens SkinManageActivity, and any
 * other cell shows that skin's preview image.
 */
class SkinPreviewItemClickListener implements AdapterView.OnItemClickListener {
    
    final SkinPreviewActivity activity;
    
    SkinPreviewItemClickListener(SkinPreviewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
      this.activity.selectedSkin = ((BaseSkin) this.activity.skinList.get(position));
      if (this.activity.selectedSkin != null)
      {
        String skinKey = this.activity.selectedSkin.getPreviewPath();
        String currentSkinKey = this.activity.skinPreferences.getSkinName();
        // Downloaded skins get the same preview plus "_" plus type key that is stored as the skin
        // name. For example, preview "abc" and type 7 give "abc_7".
        if (this.activity.selectedSkin.getSkinId() == 3)
          skinKey = skinKey + "_" + this.activity.selectedSkin.getType();
        // A null key, or one that differs from the current skin, re-enables the button.
        if ((skinKey != null) && (skinKey.equals(currentSkinKey)))
          this.activity.disableUseButton();
        else {
          this.activity.useButton.setEnabled(true);
          this.activity.useButton.setTextColor(Color.WHITE);
          this.activity.useButton.setBackgroundDrawable(this.activity.context.getResources().getDrawable(R.drawable.bottom_button_bg));
        }
        // These branches run after the button setup above, so cells 1 and last disable the button
        // whatever was decided there.
        if (position == 0)
        {
          this.activity.currentMode = 1;
          this.activity.refreshPreview();
        }
        else if (position == 1)
        {
          this.activity.disableUseButton();
          this.activity.showImageSourceChooser(this.activity.context);
        }
        else if (this.activity.skinList.size() - 1 == position)
        {
          this.activity.disableUseButton();
          Intent intent = new Intent(this.activity.context, SkinManageActivity.class);
          this.activity.startActivity(intent);
        }
        else if (this.activity.selectedSkin.getSkinId() == 3)
        {
          // Downloaded skins load their preview through the image loader, using getName as the
          // image location.
          this.activity.imageLoader.displayImage(this.activity.previewImage, ((BaseSkin)this.activity.skinList.get(position)).getName());
        }
        else if (currentSkinKey.equals(skinKey))
        {
          this.activity.showCustomPreview();
        }
        else
        {
          this.activity.previewImage.setImageBitmap(BitmapUtils.decodeFile(((BaseSkin)this.activity.skinList.get(position)).getName()));
        }
      }
    }
  }
