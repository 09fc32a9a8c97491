/*
 * Lays out downloadable skins two per row: each SkinItem supplies a first and a second
 * DownloadSkin for the left and right halves of item_more_download_skin. Each half shows a preview
 * loaded by ImageLoader from the skin's getName value, plus a download count, size and name. A use
 * marker appears only when the skin's key matches the name held in SkinPreferences and the
 * download skin directory exists. Clicks on each half go to listeners built with the row position.
 */
package com.jalvavan.guangsuimenew.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseListAdapter;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.customskin.DownloadSkin;
import com.jalvavan.guangsuimenew.app.customskin.SkinItem;
import com.jalvavan.guangsuimenew.app.customskin.SkinPreferences;

import java.io.File;
import java.util.List;

/**
 * 皮肤设置界面适配器
 *
 */
public class SkinDownloadAdapter extends BaseListAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List items;// 行项目，保存皮肤模板的信息
	/**
	 * Lies under the app's files directory. Only its existence is checked, when deciding whether
	 * to show the use marker.
	 */
	private String skinDir; //下载皮肤的安装目录
	private ImageLoader imageLoader;//图片加载器
	private SkinPreferences skinManager;

	public SkinDownloadAdapter(Context context, List items) {
		this.context = context;
		this.items = items;

		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance(this.context);
		// The loader shows default_img both while loading and when loading fails.
		imageLoader.setLoadingImage(R.drawable.default_img);
		imageLoader.setErrorImage(R.drawable.default_img);
		skinManager = SkinPreferences.getInstance(this.context);
		skinDir = context.getFilesDir() + "/skin/downloadSkin/";
	}

	/**
	 * Target of SkinDownloadClickListener. It may be null, in which case clicks are ignored.
	 */
	OnSkinActionListener listener;

	public void setListener(OnSkinActionListener listener) {
		this.listener = listener;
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
		SkinRowHolder holder;
		
		if (null == convertView) {
			holder = new SkinRowHolder(this);
			convertView = inflater.inflate(R.layout.item_more_download_skin, null);
			holder.leftContainer = (LinearLayout) convertView.findViewById(R.id.ll_left_Layout);
			holder.leftCountFrame = (FrameLayout) convertView.findViewById(R.id.left_downloadnum_framelayout);
			// The count frame's background is made partly transparent (150 of 255) once per
			// inflated row.
			holder.leftCountFrame.getBackground().setAlpha(150);
			holder.leftPreview = (ImageView) convertView.findViewById(R.id.left_skinpreview);
			holder.leftDownloadCount = (TextView) convertView.findViewById(R.id.left_download_number);
			holder.leftUseText = (TextView) convertView.findViewById(R.id.left_use);
			holder.leftSizeText = (TextView) convertView.findViewById(R.id.left_skin_size);
			holder.leftSkinName = (TextView) convertView.findViewById(R.id.left_skin_name);
			

			holder.rightContainer = (LinearLayout) convertView.findViewById(R.id.ll_right_Layout);
			holder.rightCountFrame = (FrameLayout) convertView.findViewById(R.id.right_downloadnum_framelayout);
			holder.rightCountFrame.getBackground().setAlpha(150);
			holder.rightPreview = (ImageView) convertView.findViewById(R.id.right_skinpreview);
			holder.rightDownloadCount = (TextView) convertView.findViewById(R.id.right_download_number);
			holder.rightUseText = (TextView) convertView.findViewById(R.id.right_use);
			holder.rightSizeText = (TextView) convertView.findViewById(R.id.right_skin_size);
			holder.rightSkinName = (TextView) convertView.findViewById(R.id.right_skin_name);
			
			convertView.setTag(holder);
		} else {
			holder = (SkinRowHolder) convertView.getTag();
		}
		SkinItem item = (SkinItem) items.get(position);
		// A null SkinItem stops binding here, and getView returns null for that position.
		if (item == null) {
			return null;
		}
		// 左边的下载皮肤项目
		DownloadSkin skinLeft = item.getFirst();
		// Read once per bind and compared with both skins' keys. It must be non-null, since equals
		// is called on it.
		String currentSkinName = skinManager.getSkinName();

		if (skinLeft != null) {
			holder.leftContainer.setVisibility(View.VISIBLE);
			imageLoader.displayImage(holder.leftPreview, skinLeft.getName());
			holder.leftDownloadCount.setText(skinLeft.getDownNumText(context));
			holder.leftSkinName.setText(skinLeft.getPreviewPath());
			holder.leftSizeText.setText(skinLeft.getSizeText(context));
			final String skinName = skinLeft.getPreviewPath();
			final String version = String.valueOf(skinLeft.getType());
			// The current skin is identified as "title_id"; for example "blue" with id 2 gives
			// "blue_2".
			String skinKey = skinName + "_" + version;
			
			// The marker is hidden first so a recycled row does not keep another skin's marker. It
			// is shown again only on a match.
			holder.leftUseText.setVisibility(View.INVISIBLE);
			
			if (!StringUtils.isBlank(skinDir)) {
				File f = new File(skinDir);

				if (currentSkinName.equals(skinKey) && f.exists()) {
					holder.leftUseText.setVisibility(View.VISIBLE);
				}
			}
		}

		// 右边的下载皮肤项目
		DownloadSkin skinRight = item.getSecond();

		if (skinRight != null) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			imageLoader.displayImage(holder.rightPreview, skinRight.getName());
			holder.rightDownloadCount.setText(skinRight.getDownNumText(context));
			holder.rightSkinName.setText(skinRight.getPreviewPath());
			holder.rightSizeText.setText(skinRight.getSizeText(context));
			final String skinName = skinRight.getPreviewPath();
			final String version = String.valueOf(skinRight.getType());
			// Built the same way as the left key, from the preview path and type.
			String skinKey = skinName + "_" + version;
			
			holder.rightUseText.setVisibility(View.INVISIBLE);
			
			if (!StringUtils.isBlank(skinDir)) {
				File f = new File(skinDir);
				
				if (currentSkinName.equals(skinKey) && f.exists()) {
					holder.rightUseText.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// An empty right slot hides the right half while keeping its space in the row.
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}
		// The left half reports clicks through SkinDownloadClickListener as onAction(position,
		// true).
		holder.leftContainer.setOnClickListener(new SkinDownloadClickListener(this,
				position));
		holder.rightContainer.setOnClickListener(new GridItemClickListener(this,
				position));
		return convertView;
	}
}
