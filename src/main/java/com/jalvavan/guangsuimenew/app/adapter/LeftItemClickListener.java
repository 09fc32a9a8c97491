/*
 * Click handler for the left cell of one DownloadSkinAdapter row. It passes the row position and
 * isLeft true to the adapter's action listener, and does nothing when no listener is set.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;

class LeftItemClickListener implements View.OnClickListener {
    final DownloadSkinAdapter owner;
    private final int position;

    LeftItemClickListener(DownloadSkinAdapter owner, final int position){

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.actionListener != null){
            owner.actionListener.onAction(position,true);
        }
    }


}
