/*
 * Holds a user-made skin's brightness, key transparency and text colour index on top of the
 * BaseSkin path data, and can be passed between activities as a Parcelable. Its preview and
 * portrait background use fixed file names inside the skin folder, and textColorRes maps a 1-based
 * colour index to a colour resource.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.guangsuimenew.R;

import java.io.File;

/**
 * 自定义皮肤
 */
public class CustomSkin extends BaseSkin implements Parcelable {

	/**
	 * Preview path of the skin last saved; the settings screen sets it to getName()'s result.
	 */
	public static String currentSkin = "";

	int brightness;		//背景亮度

	int keyAlpha;		//键盘透明度

	int textColor;		//文本颜色

	public static SkinPreferences defaultSkin = null;

	/**
	 * Folder path plus a fixed file name, so the folder path is expected to end with a separator.
	 */
	@Override
	public String getName() {
		return getPath()+"cutom_preview.jpg";
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public void setKeyAlpha(int keyAlpha) {
		this.keyAlpha = keyAlpha;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getBrightness() {
		return brightness;
	}

	public int getKeyAlpha() {
		return keyAlpha;
	}

	public int getTextColor() {
		return textColor;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here is the parcel format: CREATOR must read preview path, skin id, path,
		// text colour, brightness and key alpha in this same order.
		dest.writeString(getPreviewPath());
		dest.writeInt(getSkinId());
		dest.writeString(getPath());
		dest.writeInt(textColor);
		dest.writeInt(brightness);
		dest.writeInt(keyAlpha);
	}

	@Override
	public boolean isCustom() {
		File previewFile = new File(this.getPath()+"cutom_preview.jpg");
		File portraitImgFile = new File(this.getPath() + "custom_background_portrait.jpg");
		return !previewFile.exists() || !portraitImgFile.exists();
	}

	/**
	 * 列表颜色对应文本颜色
	 * @param index 颜色列表索引
	 * @return 文本颜色资源，未知索引时为0
	 */
	public static int textColorRes(int index){
		// Indices outside 1 to 7 fall through and return 0; for example 3 gives the red colour.
		int resInt = 0;
		switch (index){
		case 1:
			resInt = R.color.skb_custom_textColor_black;
			break;
		case 2:
			resInt = R.color.skb_custom_textColor_white;
			break;
		case 3:
			resInt = R.color.skb_custom_textColor_red;
			break;
		case 4:
			resInt = R.color.skb_custom_textColor_yellow;
			break;
		case 5:
			resInt = R.color.skb_custom_textColor_blue;
			break;
		case 6:
			resInt = R.color.skb_custom_textColor_green;
			break;
		case 7:
			resInt = R.color.skb_custom_textColor_purple;
			break;
		}
		return resInt;
	}

	/**
	 * Used by Android to rebuild the object from the parcel written above.
	 */
	public static final Parcelable.Creator CREATOR = new CustomSkinCreator();
}
