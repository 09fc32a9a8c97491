/*
 * Binds a list of CustomSkin entries into grid cells that have a preview image and a use label,
 * reusing cells through a CustomSkinViewHolder stored as the view tag. The last entry is shown as
 * the add tile. Each other entry shows its preview decoded from a local file, and shows the label
 * only when its preview path equals the skin name from SkinPreferences. That name is read once in
 * the constructor, so a skin change appears only after a new adapter is built.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.customskin.CustomSkin;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreferences;

import java.io.File;
import java.util.List;

public class CustomSkinAdapter extends BaseListAdapter{

    private List skins;

    private LayoutInflater inflater;
    private Context context;

    private SkinPreferences skinManager;

    private String currentSkinKey;

    public CustomSkinAdapter(List skins,Context context){
        this.skins = skins;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        skinManager = SkinPreferences.getInstance(context);
        currentSkinKey = skinManager.getSkinName();
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustomSkinViewHolder holder;

        if (convertView == null){

            // The holder keeps the looked-up views, so later binds of a reused cell skip
            // findViewById.
            holder = new CustomSkinViewHolder(this);
            convertView = inflater.inflate(R.layout.item_skin_custom,null);
            holder.preview = (ImageView)convertView.findViewById(R.id.skinpreview);
            holder.useText = (TextView)convertView.findViewById(R.id.use);
            convertView.setTag(holder);
        }else{
            holder = (CustomSkinViewHolder)convertView.getTag();
        }

        if (skins == null){
            return null;
        }

        CustomSkin cs = (CustomSkin)skins.get(position);

        // The add tile hides the label and gets 15 pixels of padding at the top and bottom.
        if (position == skins.size()-1){
            holder.preview.setImageResource(R.drawable.custom_skin_add);
            holder.useText.setVisibility(View.GONE);
            holder.useText.setPadding(0,15,0,15);

        }else {

            String previewPath;
            String skinKey= cs.getPreviewPath();
            if (currentSkinKey.equals(skinKey)) {
                holder.useText.setVisibility(View.VISIBLE);
                // The applied skin shows the image at the custom preview path from preferences
                // instead of the file named by the entry.
                previewPath = SkinPreferences.getCustomPreviewPath(context);
            }else {
                holder.useText.setVisibility(View.GONE);
                previewPath = cs.getName();
            }

            File f=  new File(previewPath);
            // When the file does not exist, the preview keeps whatever image the cell showed
            // before.
            if (f.exists()){
                holder.preview.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
            }

        }

        return convertView;
    }

}
