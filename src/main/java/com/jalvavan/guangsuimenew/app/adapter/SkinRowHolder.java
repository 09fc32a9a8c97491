/*
 * Holds the looked-up views of one two-column row tied to a SkinDownloadAdapter. Each side has a
 * container layout, preview, name, size, download count, count frame and use label, and the right
 * side also has a more link.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SkinRowHolder {
     LinearLayout leftContainer;
     FrameLayout leftCountFrame;
     TextView leftSizeText;
     FrameLayout rightCountFrame;
     TextView rightSizeText;
     TextView leftDownloadCount;
     TextView rightDownloadCount;
     TextView leftSkinName;
     TextView rightMoreText;
     TextView rightSkinName;
     ImageView leftPreview;
     ImageView rightPreview;
     TextView leftUseText;
     TextView rightUseText;
     LinearLayout rightContainer;
     final SkinDownloadAdapter owner;

    SkinRowHolder(SkinDownloadAdapter owner){

        this.owner = owner;
    }
}
