package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;
import android.widget.AdapterView;

class SkinPreviewLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final SkinPreviewActivity activity;
    
    SkinPreviewLongClickListener(SkinPreviewActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
      // Stores the long-pressed item as the current skin even when no dialog follows.
      this.activity.selectedSkin = ((BaseSkin) this.activity.skinList.get(position));
      if (this.activity.selectedSkin == null)
        return true;
      // Positions 0 and 1 and the last cell are fixed entries and are never offered for deletion.
      // The press that opens the delete confirmation is consumed; on other cells it is left
      // unconsumed.
      if ((position != 0) && (position != 1) && (this.activity.skinList.size() - 1 != position)) {
        this.activity.showDeleteConfirm(this.activity.context);
        return true;
      }
      return false;
    }
  }
