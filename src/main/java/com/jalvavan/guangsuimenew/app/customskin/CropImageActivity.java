/*
 * Shows an image file, named by the "image_path" extra, in a crop view locked to a fixed shape,
 * and wires the rotate, cancel and choose controls to one shared CropImageClickListener. onCreate
 * reads the intent and screen metrics first and then builds the views, because the bitmap decode
 * and the aspect ratio depend on both. The decoded bitmap is kept in sourceBitmap and recycled
 * when the activity is destroyed.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.cropper.CropImageView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;

/**
 * 皮肤图片裁剪页面
 */
public class CropImageActivity extends BaseActivity{

	private Button chooseButton;
	private Button cancelButton;
	private ImageView leftRotateView;
	private ImageView rightRotateView;

	/**
	 * Aspect ratio terms that survive recreation through the saved-instance bundle under
	 * ASPECT_RATIO_X and ASPECT_RATIO_Y.
	 */
	private int aspectRatioX = 10;
	private int aspectRatioY = 10;

	String outputPath;
	CropImageView cropView;
	Bitmap sourceBitmap;

	private ImeLayoutMetrics skinConfig;
	String imagePath;

	/**
	 * One listener instance handles all four controls and is given this activity.
	 */
	private View.OnClickListener clickListener = new CropImageClickListener(this);

	/**
	 * Screen width and total height from ImeLayoutMetrics, filled by readIntentData.
	 */
	int maxWidth;
	int maxHeight;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the keys written in onSaveInstanceState; a missing key yields 0.
		aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
		aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ASPECT_RATIO_X", aspectRatioX);
		outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow(false);

		setContentView(R.layout.activity_crop);
		// Must run before initViews, which uses imagePath, skinConfig and maxWidth.
		readIntentData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sourceBitmap!=null){
			// Frees the pixel memory the crop view was displaying, and clears the reference so it
			// is not used again.
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}

	private void readIntentData(){
		Intent intent = this.getIntent();
		if(intent!=null){
			imagePath = intent.getStringExtra("image_path");
		}
		skinConfig = ImeLayoutMetrics.getInstance(context);
		maxWidth = skinConfig.getScreenWidth();
		maxHeight = skinConfig.getTotalHeight();
	}

	private void initViews(){
		leftRotateView = (ImageView) findViewById(R.id.leftRotateImage);
		leftRotateView.setOnClickListener(clickListener);

		rightRotateView = (ImageView) findViewById(R.id.rightRotateImage);
		rightRotateView.setOnClickListener(clickListener);

		cancelButton = (Button) findViewById(R.id.skin_clance);
		cancelButton.setOnClickListener(clickListener);

		chooseButton = (Button) findViewById(R.id.skin_chioce);
		chooseButton.setOnClickListener(clickListener);

		cropView = (CropImageView) findViewById(R.id.CropImageView);
		// With a blank or missing path nothing is loaded and the crop view stays empty.
		if(!StringUtils.isBlank(imagePath)){
			// Sampling is bounded by screen width and screen height (not total height), so a large
			// photo is reduced before it is shown.
			sourceBitmap = BitmapUtils.decodeSampledFile(imagePath, maxWidth, skinConfig.getScreenHeight());
			cropView.setImageBitmap(sourceBitmap);
			// Locks the crop frame to screen width : total height, so the user can only choose
			// regions of that shape.
			cropView.setAspectRatio(skinConfig.getScreenWidth(), skinConfig.getTotalHeight());
			cropView.setGuidelines(1);
			cropView.setFixedAspectRatio(true);
		}
	}
}
