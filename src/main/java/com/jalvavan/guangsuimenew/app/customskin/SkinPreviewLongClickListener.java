package com.jalvavan.guangsuimenew.app.customskin;

import android.view.View;
import android.widget.AdapterView;

class SkinPreviewLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final SkinPreviewActivity activity;
    
    SkinPreviewLongClickListener(SkinPreviewActivity paramSkinPreviewActivity)
    {
      this.activity = paramSkinPreviewActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      // Stores the long-pressed item as the current skin even when no dialog follows.
      this.activity.previewLoader = ((BaseSkin) this.activity.skinList.get(paramInt));
      if (this.activity.previewLoader == null)
        return true;
      // Positions 0 and 1 and the last cell are fixed entries and are never offered for deletion.
      // The press that opens the delete confirmation is consumed; on other cells it is left
      // unconsumed.
      if ((paramInt != 0) && (paramInt != 1) && (this.activity.skinList.size() - 1 != paramInt)) {
        this.activity.showDeleteConfirm(this.activity.context);
        return true;
      }
      return false;
    }
  }
