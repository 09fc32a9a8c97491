package com.jalvavan.guangsuimenew.app.customskin;

import android.graphics.Color;
import android.view.View;

import com.jalvavan.guangsuimenew.R;

/**
 * Applies the selected skin when the use button is pressed. It picks the settings to write from
 * the skin id, then disables the button, refreshes the keyboard config, rebuilds the grid and
 * shows the tip dialog.
 */
class SkinPreviewUseClickListener implements View.OnClickListener {
    
    final SkinPreviewActivity activity;
    
    SkinPreviewUseClickListener(SkinPreviewActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
      switch (view.getId())
      {
      default:
        return;
      // Falls through to the code after the switch. Every other id has already returned.
      case R.id.skin_use:
      }
      if (this.activity.selectedSkin != null)
      {
        int skinId = this.activity.selectedSkin.getSkinId();
        int skinType = this.activity.selectedSkin.getType();
        switch (skinId)
        {
        // For an id other than 1, 2 or 3, no setting is written, but the button, refresh and
        // reload steps below still run.
        default:
          break;
        case 1:
          // Id 1 empties the skin folder and stores type 1 with the preview path as its name.
          SkinPreferences.ensureSkinDir(this.activity.context);
          this.activity.imeSkinStore.setSkinType("Default");
          this.activity.skinPreferences.setSkinType(1);
          this.activity.skinPreferences.setSkinName(this.activity.selectedSkin.getPreviewPath());
          break;
        case 2:
        	activity.setSkinPreferences(skinType);
          break;
        case 3:
        	activity.setDownloadSkinPreferences(skinType);
        }
        // The button is disabled because the chosen skin now matches the stored name, just as a
        // later grid tap would find.
        this.activity.useButton.setEnabled(false);
        this.activity.useButton.setBackgroundDrawable(this.activity.context.getResources().getDrawable(R.drawable.bottom_button_bg_cancel));
        this.activity.useButton.setTextColor(Color.GRAY);
        this.activity.imeConfig.refresh();
        this.activity.loadSkinList();
        this.activity.skinGrid.setAdapter(this.activity.skinAdapter);
        this.activity.skinAdapter.notifyDataSetChanged();
        this.activity.showTipDialog();
      }
  	}
}
