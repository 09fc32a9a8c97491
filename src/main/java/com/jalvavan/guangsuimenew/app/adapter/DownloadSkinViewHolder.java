/*
 * Holds the looked-up views of one two-column DownloadSkinAdapter row. Each side has a clickable
 * frame, preview, name, size, download count, count badge frame and use label. The left side also
 * has a type title, and the right side a more link.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class DownloadSkinViewHolder {
     FrameLayout leftRelative;

     TextView leftSkinType;

     ImageView leftPreview;
     TextView leftDownloadCount;

     FrameLayout leftCountFrame;

     TextView leftUseText;

     TextView leftSkinName;

     FrameLayout rightRelative;

     TextView rightSizeText;

     TextView leftSizeText;

     ImageView rightPreview;

     TextView rightDownloadCount;

     FrameLayout rightCountFrame;

     TextView rightMoreText;

     TextView rightUseText;

     TextView rightSkinName;
    final DownloadSkinAdapter owner;

    DownloadSkinViewHolder(DownloadSkinAdapter owner){

        this.owner = owner;
    }

}
