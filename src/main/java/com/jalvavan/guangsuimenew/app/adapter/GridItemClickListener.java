/*
 * Click handler bound to one grid position of a SkinDownloadAdapter. When that adapter's listener
 * is set, it reports the position with isLeft false.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    final SkinDownloadAdapter owner;
    private final int position;

    GridItemClickListener(SkinDownloadAdapter owner, final int position) {

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAction(this.position, false);
        }
    }
}
