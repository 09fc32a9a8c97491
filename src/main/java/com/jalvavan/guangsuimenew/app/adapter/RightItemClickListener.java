/*
 * Click handler for the right cell of one DownloadSkinAdapter row. It passes the row position and
 * isLeft false to the adapter's action listener, and does nothing when no listener is set.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.view.View;

class RightItemClickListener implements View.OnClickListener {
    final DownloadSkinAdapter owner;
    private final int position;

    RightItemClickListener(DownloadSkinAdapter owner, final int position){

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.actionListener != null){
            owner.actionListener.onAction(position,false);
        }
    }


}
