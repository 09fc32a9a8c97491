package com.jalvavan.guangsuimenew.app.util;

import android.content.Context;
import android.content.Intent;

import com.jalvavan.guangsuimenew.app.ClassifyLexiconActivity;
import com.jalvavan.guangsuimenew.app.SecondaryClassificationLexiconActivity;
import com.jalvavan.guangsuimenew.app.customskin.CropImageActivity;
import com.jalvavan.guangsuimenew.app.customskin.CustomSkin;
import com.jalvavan.guangsuimenew.app.customskin.CustomSkinSettingAcitivity;
import com.jalvavan.guangsuimenew.app.customskin.DownloadSkin;
import com.jalvavan.guangsuimenew.app.customskin.MoreDownloadSkinActivity;
import com.jalvavan.guangsuimenew.app.entity.ClassifyLexicon;

public class IntentNavigator {

	/**
	 * Does nothing for a null skin. The extra key must match what the receiving activity reads.
	 */
	public static void openCustomSkinSetting(Context context, CustomSkin skin) {
		if (skin == null)
			return;

		Intent intent = new Intent(context, CustomSkinSettingAcitivity.class);
		intent.putExtra("skin_info", skin);
		context.startActivity(intent);

	}

	public static void openMoreDownloadSkin(Context context, DownloadSkin downloadSkin) {
		if (downloadSkin == null)
			return;

		Intent intent = new Intent(context, MoreDownloadSkinActivity.class);
		intent.putExtra("download_skin", downloadSkin);
		context.startActivity(intent);

	}

	/**
	 * The extra key begins with a space; the receiver must read exactly " classification_data".
	 */
	public static void openSecondaryClassification(Context context, ClassifyLexicon data) {
		if (data == null)
			return;

		Intent intent = new Intent(context, SecondaryClassificationLexiconActivity.class);
		intent.putExtra(" classification_data", data);
		context.startActivity(intent);

	}

	/**
	 * A null class is ignored. Starting from a non-activity context may require
	 * FLAG_ACTIVITY_NEW_TASK, which is not set here.
	 */
	public static void openActivity(Context context, Class<?> cls) {

		if (cls != null) {

			context.startActivity(new Intent(context, cls));
		}
	}

	public static void openCropImage(Context context, String imagePath) {
		if (imagePath == null)
			return;

		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("image_path", imagePath);
		context.startActivity(intent);
	}

	public static void openClassifyLexicon(Context context, ClassifyLexicon type) {

		if (type == null)
			return;

		Intent intent = new Intent(context, ClassifyLexiconActivity.class);// 进入词汇的下一页
		// The extra key begins with a space and names "secondary" data, although it opens
		// ClassifyLexiconActivity; the receiver must use this exact string.
		intent.putExtra(" secondary_classification_data", type);
		context.startActivity(intent);
	}

	/**
	 * Opens the same settings screen as openCustomSkinSetting, but passes an image path instead of
	 * a skin.
	 */
	public static void openCustomSkinSettingWithImage(Context context, String imagePath) {

		if (imagePath == null)
			return;

		Intent intent = new Intent(context, CustomSkinSettingAcitivity.class);
		intent.putExtra("image_path", imagePath);
		context.startActivity(intent);

	}

}
