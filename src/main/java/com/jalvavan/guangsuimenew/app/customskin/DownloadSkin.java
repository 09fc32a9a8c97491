/*
 * Holds one downloadable keyboard skin parsed from server JSON, passes it between screens through
 * a Parcel, and works out where its zip file goes on storage. Parsing reuses BaseSkin fields: each
 * skin's JSON "id" goes into type, "image_path" into name and "title" into preview path. The id
 * and title fields here hold the enclosing category's id and title, and only parseDownloadSkins
 * fills them. writeToParcel writes fields in a fixed order, which the creator must read back in
 * the same order.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSkin extends BaseSkin implements Parcelable {
	/**
	 * Android rebuilds instances through this creator, which must read values in exactly the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator CREATOR = new DownloadSkinCreator();
	long size;
	int downNum;
	String url;
	/**
	 * Category id, not the skin's own id; parseSkins leaves it at zero.
	 */
	int id;
	String title;

	private boolean showMore = false;
	/**
	 * Written to the parcel right after type.
	 */
	int position;

	public boolean isShowMore() {
		return showMore;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}

	/**
	 * Parses a flat JSON array of skins and adds them to the list.
	 */
	public void parseSkins(String json, List skins) {
		// A blank string or null list returns at once and adds nothing.
		if (StringUtils.isBlank(json) || skins == null)
			return;
		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				// Each array entry becomes one skin; missing numeric keys become zero. A
				// JSONException ends the loop, but skins added before it stay in the list.
				for (int i = 0; i < jsonArray.length(); i++) {
					DownloadSkin skin = new DownloadSkin();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					skin.setType(JsonUtils.getIntOrZero(jsonObject, "id"));
					skin.setUrl(JsonUtils.getStringValue(jsonObject, "url"));
					skin.setDownNum(JsonUtils.getIntOrZero(jsonObject,
							"down_num"));
					skin.setName(JsonUtils.getStringValue(jsonObject,
							"image_path"));
					skin.setSize(JsonUtils.getLongOrZero(jsonObject, "size"));
					skin.setPreviewPath(JsonUtils.getStringValue(jsonObject, "title"));
					
					skins.add(skin);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses the skin categories and adds the first two skins of each
	 * category to the list; null stands in for a skin a category lacks, so
	 * each category keeps its own pair.
	 */
	public static void parseDownloadSkins(Context context, String jsonArray,
			List skins) {
		if (StringUtils.isBlank(jsonArray) || skins == null)
			return;
		try {
			JSONArray jsonObjects = new JSONArray(jsonArray);
			for (int i = 0; i < jsonObjects.length(); i++) {
				JSONObject jsonObject = jsonObjects.getJSONObject(i);
				String skin_array = JsonUtils.getStringValue(jsonObject,
						"skin_array");
				// A category with a blank skin_array adds nothing, so the list length stays a
				// multiple of two and pairs stay aligned.
				if (!StringUtils.isBlank(skin_array)) {
					JSONArray jsonArray2 = new JSONArray(skin_array);
					if (jsonArray2 != null) {
						// Always exactly two entries per category: one skin gives [skin, null],
						// and three skins give only the first two.
						for (int j = 0; j < 2; j++) {
							if (j >= jsonArray2.length()) {
								skins.add(null);
								continue;
							}
							int id = JsonUtils.getIntOrZero(jsonObject, "id");
							DownloadSkin skin = new DownloadSkin();
							JSONObject jsonObject2 = null;
							// getBoolean throws if show_more is missing, and the catch below then
							// stops parsing all remaining categories.
							skin.setShowMore(jsonObject.getBoolean("show_more"));
							String title = JsonUtils.getStringValue(jsonObject,
									"title");
							skin.setId(id);
							skin.setTitle(title);
							jsonObject2 = jsonArray2.getJSONObject(j);
							skin.setType(JsonUtils.getIntOrZero(jsonObject2,
									"id"));
							skin.setUrl(JsonUtils.getStringValue(jsonObject2,
									"url"));
							skin.setDownNum(JsonUtils.getIntOrZero(jsonObject2,
									"down_num"));
							skin.setName(JsonUtils.getStringValue(jsonObject2,
									"image_path"));
							skin.setSize(JsonUtils.getLongOrZero(jsonObject2,
									"size"));
							skin.setPreviewPath(JsonUtils.getStringValue(jsonObject2, "title"));
							skins.add(skin);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isCustom() {
		// True when any one of preview path, type or name is empty or zero.
		return getPreviewPath().isEmpty() || getType() == 0
				|| getName().isEmpty();
	}

	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	public String getDownNumText(Context context) {
		return String.format(
				context.getString(R.string.skin_download_num_format), downNum);
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getSizeText(Context context) {
		return String.format(context.getString(R.string.skin_size_format), size);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The skin's own title, which parsing keeps as the preview path. */
	public String getSkinTitle() {
		return getPreviewPath();
	}

	public void setSkinTitle(String skinTitle) {
		setPreviewPath(skinTitle);
	}

	/** The skin's image path, which parsing keeps as the name. */
	public String getImageUrl() {
		return getName();
	}

	public void setImageUrl(String imageUrl) {
		setName(imageUrl);
	}

	/** The local file of a downloaded skin. */
	public String getDownloadPath() {
		return getPath();
	}

	public void setDownloadPath(String downloadPath) {
		setPath(downloadPath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Order here defines the parcel layout: id, type, position, downNum, title, preview path,
		// size, url, name, path.
		dest.writeInt(id);
		dest.writeInt(this.getType());
		dest.writeInt(position);
		dest.writeInt(downNum);
		dest.writeString(title);
		dest.writeString(this.getPreviewPath());
		dest.writeLong(size);
		dest.writeString(url);
		dest.writeString(this.getName());
		dest.writeString(this.getPath());
	}

	/**
	 * Returns null for a null url or when the directory cannot be made. The file name is the last
	 * "/" segment of the url, so "a/b/ocean.zip" gives the skin directory plus "ocean.zip".
	 */
	public String getDownloadPath(String url) {
		if (url != null) {
			String downloadpath = StorageUtils.getStoragePath()
					+ "/GuangSu/skin/downloadSkin/";

			File parent = new File(downloadpath);
			if (!parent.exists() || !parent.isDirectory()) {
				parent.mkdirs();
			}

			// Checked again because mkdirs can fail, for example when storage is missing.
			if (parent.exists() && parent.isDirectory()) {
				String[] split = url.split("/");
				downloadpath += split[split.length - 1];
			} else {
				downloadpath = null;
			}

			return downloadpath;
		}
		return null;
	}

}
