/*
 * Binds a list of skin entries, cast to BaseSkin, into grid cells that each show a rounded preview
 * icon and a marker for the skin name saved in SkinPreferences. Positions 0 and 1 and the last
 * position get fixed drawables. Other entries with skin id 3 load their image through the
 * ImageLoader, and the rest decode a local file when it exists. The saved skin name is read again
 * on every bind, so the marker follows a skin change once the grid is redrawn.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.customskin.BaseSkin;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreferences;

import java.io.File;
import java.util.List;

public class BottomSkinAdapter extends BaseListAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    private SkinPreferences skinManager;
    private ImageLoader imageLoader;
    /**
     * The views of the row being bound, looked up again on every bind.
     */
    private ImageView iconView, enabledView;

    public BottomSkinAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        skinManager = SkinPreferences.getInstance(context);
        imageLoader = ImageLoader.getInstance(context);
        // The default image is used both while a remote preview loads and when loading fails.
        imageLoader.setLoadingImage(R.drawable.default_img);
        imageLoader.setErrorImage(R.drawable.default_img);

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // Every bind looks up the views again, because no holder is stored as the view's tag.
            convertView = inflater.inflate(R.layout.item_buttom_skin, null);

        }
        iconView = (ImageView) convertView.findViewById(R.id.skin_gridItem_icon);
        enabledView = (ImageView) convertView.findViewById(R.id.skin_gridItem__enabled);


        BaseSkin item = (BaseSkin) items.get(position);
        Bitmap newbm;

        String currentSkin = skinManager.getSkinName();

        String id;


        // Skins with id 3 are keyed by preview path, an underscore and type, so path "ocean" and
        // type "1" give "ocean_1". Other skins are keyed by the path alone. The key is compared
        // with the saved skin name.
        if (item.getSkinId() == 3) {
            id = item.getPreviewPath() + "_" + item.getType();
        } else {
            id = item.getPreviewPath();
        }

        if (currentSkin.equals(id)) {
            enabledView.setVisibility(View.VISIBLE);
        } else {
            enabledView.setVisibility(View.GONE);
        }


        // The position checks come before the id check, so slots 0, 1 and the last always show
        // their fixed drawable whatever skin they hold. With a single item, position 0 takes
        // precedence over the last-item case.
        if (position == 0) {
            newbm = BitmapUtils.roundCornersAndRecycle(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_skin), 15f);
            iconView.setImageBitmap(newbm);
        } else if (position == 1) {
            newbm = BitmapUtils.roundCornersAndRecycle(BitmapFactory.decodeResource(context.getResources(), R.drawable.select_pictrue), 15f);
            iconView.setImageBitmap(newbm);
        } else if (position == items.size() - 1) {
            newbm = BitmapUtils.roundCornersAndRecycle(BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_skin_add), 15f);
            iconView.setImageBitmap(newbm);
        } else if (item.getSkinId() == 3) {
            imageLoader.displayImage(iconView, item.getName());
        } else {

            String previewPath;

            // For the applied skin, the preview is read from the custom preview path in
            // preferences instead of the item's name. If the file is missing, the icon keeps
            // whatever a reused cell showed before.
            if (currentSkin.equals(id)) {
                previewPath = SkinPreferences.getCustomPreviewPath(context);
            } else {
                previewPath = item.getName();
            }

            File f = new File(previewPath);

            if (f.exists()) {

                // The 15 corner radius is the same one the fixed slots above use.
                newbm = BitmapUtils.roundCornersAndRecycle(BitmapUtils.decodeFile(f.getPath()), 15f);
                iconView.setImageBitmap(newbm);

            }
        }

        return convertView;
    }
}
