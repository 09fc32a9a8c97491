/*
 * Binds a list of SkinItem rows into two-column grid rows, each holding up to two DownloadSkin
 * entries with preview, title, size, download count and a use label. A DownloadSkinViewHolder
 * stored as the view tag carries the looked-up views. Clicks go through listener objects bound to
 * the row position. The left and right cells call the OnDownloadActionListener given to
 * setActionListener, with isLeft true or false. The more link opens a separate screen for the
 * row's second skin. The saved skin name is read from SkinPreferences again on each bind.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.customskin.DownloadSkin;
import com.jalvavan.guangsuimenew.app.customskin.SkinItem;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreferences;

import java.io.File;
import java.util.List;

public class DownloadSkinAdapter extends BaseListAdapter{

    List items;

    Context context;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private SkinPreferences skinManager;

    private String currentSkinKey;

    private String downloadDir;

    /**
     * Package-visible so that the cell click listeners can read it. While it is null, cell clicks
     * do nothing.
     */
    OnDownloadActionListener actionListener;

    public DownloadSkinAdapter(Context context, List items){

        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.default_img);
        imageLoader.setErrorImage(R.drawable.default_img);
        skinManager = SkinPreferences.getInstance(context);
        // The app files directory plus "/skin/downloadSkin/". This directory must exist on disk
        // before any cell shows its use label.
        downloadDir = context.getFilesDir()+"/skin/downloadSkin/";
    }

    public void setActionListener(OnDownloadActionListener actionListener){
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning IGNORE_ITEM_VIEW_TYPE asks the AdapterView not to hand these rows back for
     * conversion, so a bind normally inflates a new layout.
     */
    @Override
    public int getItemViewType(int position) {

        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DownloadSkinViewHolder holder;

        if (convertView == null){

            holder = new DownloadSkinViewHolder(this);
            convertView = inflater.inflate(R.layout.item_grid_down_skin,null);
            holder.leftSizeText = (TextView)convertView.findViewById(R.id.skin_manager_left_skin_size);
            holder.leftRelative = (FrameLayout)convertView.findViewById(R.id.skin_manager_left_relative);
            holder.leftCountFrame =  (FrameLayout)convertView.findViewById(R.id.skin_manager_left_numfl);
            // Alpha 150 out of 255 keeps the count badge backgrounds partly transparent.
            holder.leftCountFrame.getBackground().setAlpha(150);
            holder.leftPreview = (ImageView)convertView.findViewById(R.id.skin_manager_left_skinpreview);
            holder.leftDownloadCount = (TextView)convertView.findViewById(R.id.skin_manager_left_download_number);
            holder.leftUseText = (TextView)convertView.findViewById(R.id.skin_manager_left_use);
            holder.leftSkinName = (TextView)convertView.findViewById(R.id.skin_manager_left_skin_name);
            holder.leftSkinType = (TextView)convertView.findViewById(R.id.skin_manager_left_skin_type);
            holder.rightRelative = (FrameLayout)convertView.findViewById(R.id.skin_manager_right_relative);
            holder.rightCountFrame = (FrameLayout)convertView.findViewById(R.id.skin_manager_right_numfl);
            holder.rightCountFrame.getBackground().setAlpha(150);


            holder.rightSizeText = (TextView)convertView.findViewById(R.id.skin_manager_right_skin_size);

            holder.rightPreview = (ImageView)convertView.findViewById(R.id.skin_manager_right_skinpreview);
            holder.rightDownloadCount = (TextView)convertView.findViewById(R.id.skin_manager_right_download_number);
            holder.rightUseText = (TextView) convertView.findViewById(R.id.skin_manager_right_use);
            holder.rightSkinName = (TextView) convertView.findViewById(R.id.skin_manager_right_skin_name);
            holder.rightMoreText = (TextView)convertView.findViewById(R.id.skin_manager_right_skin_more);
            // setFlags replaces every paint flag with underline only, which is why antialiasing is
            // switched back on in the next line.
            holder.rightMoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.rightMoreText.getPaint().setAntiAlias(true);//抗锯齿
            convertView.setTag(holder);

        }else {
            holder = (DownloadSkinViewHolder) convertView.getTag();
        }
        // Read on each bind, so the use labels follow a skin change when the grid is redrawn.
        currentSkinKey = skinManager.getSkinName();
        SkinItem item = (SkinItem)items.get(position);
        if (item == null){
            return null;
        }

        final DownloadSkin firstSkin = item.getFirst();
        final DownloadSkin secondSkin = item.getSecond();
        if (firstSkin != null) {

            holder.leftSkinType.setText(firstSkin.getTitle());
            imageLoader.displayImage(holder.leftPreview,firstSkin.getName());
            holder.leftDownloadCount.setText(firstSkin.getDownNumText(context));
            holder.leftSizeText.setText(firstSkin.getSizeText(context));
            holder.leftSkinName.setText(firstSkin.getPreviewPath());
            // Downloaded skins are keyed by preview path, an underscore and type, so "ocean" and
            // "1" give "ocean_1". This is the same format BottomSkinAdapter uses for skin id 3.
            String id= firstSkin.getPreviewPath()+"_"+firstSkin.getType();
            // The label is reset first, so a reused row does not keep an old marker. INVISIBLE
            // rather than GONE keeps the cell's layout unchanged.
            holder.leftUseText.setVisibility(View.INVISIBLE);
            if (!StringUtils.isBlank(downloadDir)){
                File ph = new File(downloadDir);

                // The label appears only when the key matches the saved skin name and the download
                // directory exists.
                if (currentSkinKey.equals(id) && ph.exists()) {
                    holder.leftUseText.setVisibility(View.VISIBLE);
                }
            }

        }
        if (secondSkin != null) {

            imageLoader.displayImage(holder.rightPreview,secondSkin.getName());

            holder.rightDownloadCount.setText(secondSkin.getDownNumText(context));

            holder.rightSkinName.setText(secondSkin.getPreviewPath());

            holder.rightSizeText.setText(secondSkin.getSizeText(context));

            String id= secondSkin.getPreviewPath()+"_"+secondSkin.getType();
            holder.rightUseText.setVisibility(View.INVISIBLE);
            if (!StringUtils.isBlank(downloadDir)){
                File ph = new File(downloadDir);

                if (currentSkinKey.equals(id) && ph.exists()){
                    holder.rightUseText.setVisibility(View.VISIBLE);
                }
            }

            // Only the right cell has a more link, and the second skin's flag controls whether it
            // shows.
            if (secondSkin.isShowMore()){
                holder.rightMoreText.setVisibility(View.VISIBLE);
            }else{
                holder.rightMoreText.setVisibility(View.INVISIBLE);
            }
        } else {
            // When the row has no second skin, the right cell is hidden but keeps its space in the
            // row.
            holder.rightRelative.setVisibility(View.INVISIBLE);
        }

        // The listeners are rebuilt on every bind so that each one captures this row's position.
        // The more link gets its listener even while it is hidden.
        holder.rightMoreText.setOnClickListener(new SkinChooseClickListener(this,position));

        // Both cells report the same row position and differ only in the isLeft flag, so the
        // receiver must use the flag to choose between the row's two skins.
        holder.leftRelative.setOnClickListener(new LeftItemClickListener(this,position));
        holder.rightRelative.setOnClickListener(new RightItemClickListener(this,position));

        return convertView;
    }
}
