/*
 * Holds the preview image and use label of one CustomSkinAdapter cell, together with the adapter
 * that created it.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CustomSkinViewHolder {
     TextView useText;
     ImageView preview;
     final CustomSkinAdapter owner;

    CustomSkinViewHolder(CustomSkinAdapter owner){

        this.owner = owner;
    }

}
