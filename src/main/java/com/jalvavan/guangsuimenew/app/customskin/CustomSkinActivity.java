/*
 * Lets the user pick a background image from the camera or the gallery, then hands the resulting
 * file path to the crop screen and closes. The camera writes to a fixed file under external
 * storage, so its result path is rebuilt from the same relative path; a gallery result is resolved
 * to a file path through the media store. Request code 0 means camera and 1 means gallery, and
 * onClick and onActivityResult must agree on them. Back returns to the skin manager screen.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;

import java.io.File;

/**
 * custom skin image picker activity
 */
public class CustomSkinActivity extends BaseActivity implements View.OnClickListener{

	private TextView selectPhotoView;
	private TextView cameraView;

	/**
	 * Set in initViews and joined to StorageUtils.getStoragePath() both when starting the camera
	 * and when reading its result, so the two paths match.
	 */
	private String relativeImagePath ;

	private void initViews() {
		relativeImagePath = "/GuangSu/image/custom_background_src.jpg";

		cameraView = (TextView) findViewById(R.id.skin_camera);
		selectPhotoView = (TextView) findViewById(R.id.skin_select_photo);

		cameraView.setOnClickListener(this);
		selectPhotoView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the screen open with nothing changed.
		if (resultCode != Activity.RESULT_OK) return;
		String filePath = null;
		Cursor cursor = null;
		switch (requestCode) {
			case 0:
				// The camera returns no path itself; the image is at the file passed as
				// EXTRA_OUTPUT in onClick.
				filePath = StorageUtils.getStoragePath() + relativeImagePath;
				break;
			case 1:
				Uri uri = data.getData();
				String[] proj = {MediaStore.Images.Media.DATA};
				// Queries the DATA column of the returned content URI to get a file path from the
				// media store row.
				cursor = managedQuery(uri, proj, null, null, null);
				int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// The first row holds the picked image.
				cursor.moveToFirst();
				filePath = cursor.getString(idx);
				break;
			default:
				break;
		}
		// Only a non-blank path opens the crop screen; an unknown request code leaves filePath
		// null and nothing happens.
		if(!StringUtils.isBlank(filePath)){
			IntentNavigator.openCropImage(context, filePath);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.skin_select_photo:
				Intent loadImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
				loadImageIntent.setType("image/*");
				startActivityForResult(loadImageIntent, 1);
				break;
			case R.id.skin_camera:
				if(!StringUtils.isBlank(relativeImagePath)){
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Tells the camera app to write the full image to this file.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getStoragePath(),
							relativeImagePath)));
					startActivityForResult(takePictureIntent, 0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow(false);
		setContentView(R.layout.skin_custom_preview);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back goes to the skin manager explicitly and ends this screen; the key event is
			// still passed to the superclass afterwards.
			IntentNavigator.openActivity(context, SkinManageActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
