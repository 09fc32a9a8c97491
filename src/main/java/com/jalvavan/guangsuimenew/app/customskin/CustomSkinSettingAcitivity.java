/*
 * Builds a live keyboard preview from a background image, lets the user tune background
 * brightness, key transparency and text colour, then writes the skin's files and database row.
 * Settings come either from a CustomSkin passed as "skin_info" when editing, or from defaults plus
 * a new image at "image_path". renderPreview layers the brightness-filtered background, the
 * alpha-faded key layer and a coloured text layer onto one bitmap shown in previewView.
 * persistSkin saves the preview, the source image and a scaled portrait background into the skin
 * folder, then calls saveSkin, which stores the row and finishes on success.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.db.CustomSkinDao;
import com.jalvavan.guangsuimenew.ime.ImeLayoutMetrics;

import java.io.File;

/** custom skin setting page **/
public class CustomSkinSettingAcitivity extends BaseActivity {

	/**
	 * Zero-based positions in colorViews; selectColor and the stored textColorIndex use these plus
	 * one.
	 */
	private final int blackIndex = 0;
	private final int whiteIndex = 1;
	private final int redIndex = 2;
	private final int yellowIndex = 3;
	private final int blueIndex = 4;
	private final int greenIndex = 5;
	private final int purpleIndex = 6;
	/**
	 * Size of colorViews, one slot per index above.
	 */
	private final int colorLimit = 7;
	private final int defaultAlpha = 70;
	/**
	 * Message code posted to handler 300 ms after the progress dialog appears.
	 */
	private final int processingMessage = 234;

	/**文本背影图像**/
	private int textBackgroundRes = 1;
	/**默认的透明度**/
	int keyAlpha = 100;
	/**进度**/
	int brightness = 127;

	private SeekBar keyAlphaBar;
	private SeekBar brightnessBar;
	private ImageView previewView;
	private Button useButton;
	private Button deleteButton;
	/**
	 * Background the preview is built from: the saved source file when editing, otherwise decoded
	 * from sourceImagePath in renderPreview.
	 */
	private Bitmap baseBitmap;
	private CustomSkin currentSkin;
	private InstallSkinDialog loadingDialog;

	/**文本颜色索引**/
	private int textColorIndex = 1;
	private String skinDir;
	private String previewFileName;
	private ImageView[] colorViews;

	long startTime = 0;

	private String skinFileName;

	/**
	 * Foreground, output and text-overlay bitmaps are reassigned on each renderPreview and
	 * recycled in onDestroy.
	 */
	private Bitmap foregroundBitmap;

	private Bitmap outputBitmap;

	private ImeLayoutMetrics skinConfig;

	/**背景图片位置**/
	String sourceImagePath;

	int colorIndex;

	private CustomSkinDao skinRepository;
	private Bitmap textOverlayBitmap;
	/**
	 * Cleared in loadIntentData and by every selectColor call.
	 */
	boolean pendingChange;
	/**
	 * Size basis for the saved portrait background: screen width and toolbar height from
	 * ImeLayoutMetrics.
	 */
	private int targetWidth = 0;
	private int targetHeight = 0;

	private View.OnClickListener buttonListener = new CustomSkinSettingClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new SkinSeekBarListener(this);
	private View.OnClickListener colorClickListener = new SkinTextColorClickListener(this);
	private Handler handler = new SettingHandler(this);

	private void loadIntentData(){
		pendingChange = false;
		skinConfig = ImeLayoutMetrics.getInstance(context);
		targetWidth = skinConfig.getScreenWidth();
		targetHeight = skinConfig.getToolbarHeight();
		skinRepository = new CustomSkinDao(context);
		textBackgroundRes = R.drawable.skin_custom_kb_text_black;
		// Created here, before initViews fills it, because initViews indexes it directly.
		colorViews = new ImageView[colorLimit];
		Intent intent = getIntent();
		if(intent!=null){
			sourceImagePath = intent.getStringExtra("image_path");
			// Present only when an existing skin is being edited; its values replace the field
			// defaults.
			currentSkin = intent.getParcelableExtra("skin_info");
			if(currentSkin!=null){
				brightness = currentSkin.getBrightness();
				keyAlpha = currentSkin.getKeyAlpha();
				textColorIndex = currentSkin.getTextColor();
				skinFileName = currentSkin.getPreviewPath();
				// getName() is the folder path plus the preview file name, so previewFileName
				// holds a full path here.
				previewFileName = currentSkin.getName();

				skinDir = currentSkin.getPath();
				// The saved source image in the skin folder becomes the preview background.
				baseBitmap = BitmapUtils.decodeFile(skinDir+skinFileName);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWindow(false);

		setContentView(R.layout.acitivity_skin_custom_preview);
		// Order matters: initViews uses colorViews, the restored values and baseBitmap set here.
		loadIntentData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it was created and is still live.
		if(baseBitmap!=null && !baseBitmap.isRecycled()){
			baseBitmap.recycle();
			baseBitmap = null;
		}
		if(foregroundBitmap!=null && !foregroundBitmap.isRecycled()){
			foregroundBitmap.recycle();
			foregroundBitmap = null;
		}
		if(outputBitmap!=null && !outputBitmap.isRecycled()){
			outputBitmap.recycle();
			outputBitmap = null;
		}
		if(textOverlayBitmap!=null && !textOverlayBitmap.isRecycled()){
			textOverlayBitmap.recycle();
			textOverlayBitmap = null;
		}
		// Closes any progress dialog left open so none stays attached to the finished activity.
		dismissDialog();
	}

	private void initViews(){
		previewView = (ImageView) findViewById(R.id.skin_custom_preview);

		keyAlphaBar = (SeekBar) findViewById(R.id.sb_skin_key_alpha);
		brightnessBar = (SeekBar) findViewById(R.id.sb_skin_bg_brightness);

		keyAlphaBar.setOnSeekBarChangeListener(seekListener);
		brightnessBar.setOnSeekBarChangeListener(seekListener);
		// Bars start at the restored or default values, for example brightness 127 for a new skin.
		keyAlphaBar.setProgress(keyAlpha);
		brightnessBar.setProgress(brightness);

		colorViews[blackIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_black);
		colorViews[whiteIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_white);
		colorViews[redIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_red);
		colorViews[yellowIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_yellow);
		colorViews[blueIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_blue);
		colorViews[greenIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_green);
		colorViews[purpleIndex] = (ImageView) findViewById(R.id.skin_custom_text_color_purple);

		for (int i = 0; i < colorViews.length; i++) {
			colorViews[i].setOnClickListener(colorClickListener);
		}

		deleteButton = (Button) findViewById(R.id.skin_delete);
		useButton = (Button) findViewById(R.id.skin_use);

		useButton.setOnClickListener(buttonListener);
		deleteButton.setOnClickListener(buttonListener);

		// Marks the restored colour and picks its text layer before the first render.
		selectColor(textColorIndex);
		renderPreview();
	}

	/**
	 * 生成预览图片
	 * @param sourceBitmap 作用图片
	 * @param rowWidth 键盘宽度
	 * @param rowHeight 键盘高度
	 * @param transform 是否使用matrix变换
	 * @return 样式图片
	 */
	private Bitmap createPreview(Bitmap sourceBitmap, int rowWidth, int rowHeight, int transform){
		// Output is 70% of the given size each way, for example 1080 by 200 gives 756 by 140.
		int rWidth = (int) (rowWidth * 0.7);
		int rHeight = (int) (rowHeight *0.7);
		// RGB_565 keeps no alpha channel; the result also replaces outputBitmap, the field
		// renderPreview shows.
		outputBitmap = Bitmap.createBitmap(rWidth, rHeight, Bitmap.Config.RGB_565);
		try{
			Matrix matrix = new Matrix();
			// Scale factors map the whole source onto the output, for example a 1512-wide source
			// to 756 gives 0.5; they apply only when transform is 1.
			matrix.postScale((float)rWidth/ sourceBitmap.getWidth(), (float)rHeight/ sourceBitmap.getHeight());
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			ColorMatrix scaleMatrix = new ColorMatrix();
			ColorMatrix colorMatrix = new ColorMatrix();
			// Brightness factor: 127 gives 1.0 (unchanged), 0 gives black, 254 gives 2.0; alpha
			// stays at 1.
			float f1 = brightness*1.0F/127F;
			scaleMatrix.reset();
			scaleMatrix.setScale(f1,f1,f1,1.0F);
			colorMatrix.reset();
			colorMatrix.postConcat(scaleMatrix);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			Canvas localCanvas = new Canvas(outputBitmap);
			if(transform == 1){
				localCanvas.drawBitmap(sourceBitmap, matrix, paint);
			}else{
				// Without the matrix the source is drawn unscaled at the top-left and cut to the
				// output size.
				localCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
			}
			localCanvas.save(Canvas.ALL_SAVE_FLAG);
			localCanvas.restore();
		}catch (Exception localException){
			localException.printStackTrace();
		}
		return outputBitmap;
	}

	private void saveSkin(String folderPath) {
		CustomSkin skin = new CustomSkin();
		skin.setPreviewPath(skinFileName);
		skin.setPath(folderPath);
		skin.setBrightness(brightness);
		skin.setKeyAlpha(keyAlpha);
		skin.setTextColor(textColorIndex);
		// Every skin saved by this method gets skin id 2.
		skin.setSkinId(2);
		// The dialog is closed before the database write, whatever its result.
		dismissDialog();
		boolean saveSuccess = skinRepository.saveSkin(skin);
		if(saveSuccess){
			// On success the saved skin's preview path becomes the current skin and the screen
			// closes; on failure it stays open.
			CustomSkin.currentSkin = skin.getName();
			finish();
		}
	}

	/**
	 * 保存皮肤源文件
	 */
	final void persistSkin() {
		String folderPath;
		// A new skin gets a fresh folder named by the current time in milliseconds; an edited skin
		// reuses its folder.
		if(StringUtils.isBlank(skinDir)){
			folderPath = StorageUtils.getStoragePath()+"/GuangSu/skin/customSkin/" + System.currentTimeMillis() + "/";
		}else{
			folderPath = skinDir;
		}
		// The preview file is written only when a preview bitmap exists.
		if(outputBitmap!=null){
			if(previewFileName==null){
				previewFileName = "cutom_preview.jpg";
			}else{
				// The old preview is deleted before rewriting; getName keeps only the last path
				// segment, so a full path from CustomSkin.getName reduces to the bare file name.
				File oldImageFile = new File(folderPath + previewFileName);
				if(oldImageFile.exists()){
					oldImageFile.delete();
				}
				previewFileName = oldImageFile.getName();
			}
			// Keeps the name saveBitmap actually used.
			previewFileName = StorageUtils.saveBitmap(outputBitmap, folderPath, previewFileName);
		}
		if(skinFileName==null){
			// A new source file name is prefixed with the time in milliseconds.
			skinFileName = System.currentTimeMillis()+"_"+"custom_background_src.jpg";
		}
		Bitmap imageBmp = null;
		// A newly picked image takes priority; otherwise the source already saved in the folder is
		// reloaded.
		if(!StringUtils.isBlank(sourceImagePath)){
			imageBmp = BitmapUtils.decodeFile(sourceImagePath);
		}else{
			imageBmp = BitmapUtils.decodeFile(folderPath + skinFileName);
		}

		// If no image decodes, nothing more is written, no row is saved and the screen stays open.
		if(imageBmp!=null){
			StorageUtils.saveBitmap(imageBmp, folderPath, skinFileName);
			// The portrait background is the source scaled to 70% of screen width by toolbar
			// height, with the chosen brightness.
			Bitmap portraitSkinBmp = createPreview(imageBmp, targetWidth, targetHeight, 1);
			StorageUtils.saveBitmap(portraitSkinBmp, folderPath, "custom_background_portrait.jpg");
			saveSkin(folderPath);
		}
	}

	/**
	 * 绘制键盘预览画面
	 */
	final void renderPreview() {
		try{
			// colorIndex is the text colour last picked (1 to 7); 0 before any pick changes nothing.
			selectColor(colorIndex);

			// The key layer sets the preview size; output and text layer are created fresh on
			// every call.
			foregroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skin_custom_kb_fg_bg);
			outputBitmap = Bitmap.createBitmap(foregroundBitmap.getWidth(), foregroundBitmap.getHeight(), Bitmap.Config.RGB_565);
			textOverlayBitmap = BitmapFactory.decodeResource(getResources(), textBackgroundRes);
			// Only a new skin loads its background here; an edited skin keeps the bitmap loaded in
			// loadIntentData.
			if(currentSkin==null && !StringUtils.isBlank(sourceImagePath)){
				baseBitmap = BitmapUtils.decodeFile(sourceImagePath);
			}
			Matrix matrix = new Matrix();
			// Stretches the background to the key layer's size; with no background this throws and
			// the catch below leaves the preview unchanged.
			matrix.postScale((float)foregroundBitmap.getWidth() / baseBitmap.getWidth(), (float)foregroundBitmap.getHeight() / baseBitmap.getHeight());
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			ColorMatrix scaleMatrix = new ColorMatrix();
			ColorMatrix colorMatrix = new ColorMatrix();
			float brightVal = brightness*1.0F/127F;
			scaleMatrix.reset();
			scaleMatrix.setScale(brightVal,brightVal,brightVal,1.0F);
			colorMatrix.reset();
			colorMatrix.postConcat(scaleMatrix);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			Canvas localCanvas = new Canvas(outputBitmap);
			localCanvas.drawBitmap(baseBitmap, matrix, paint);
			// Same paint, so the key layer gets both the brightness filter and the key alpha.
			paint.setAlpha(keyAlpha);
			localCanvas.drawBitmap(foregroundBitmap, 0, 0, paint);
			// The text layer is drawn with no paint: full opacity and no brightness change.
			localCanvas.drawBitmap(textOverlayBitmap, 0, 0, null);
			localCanvas.save(Canvas.ALL_SAVE_FLAG);
			localCanvas.restore();
			previewView. setImageBitmap(outputBitmap);
		}catch (Exception localException){
			localException.printStackTrace();
		}
	}

	private void dismissDialog(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	final void showProgressDialog(){
		if(loadingDialog==null){
			// One dialog is created and reused until dismissDialog clears it.
			loadingDialog = new InstallSkinDialog(context,R.style.defaultDialogTheme);
		}
		loadingDialog.setMessage(context.getString(R.string.processing));
		loadingDialog.show();

		// Posts the processing message 300 ms later, after the dialog is already showing.
		handler.sendEmptyMessageDelayed(processingMessage, 300);
	}

	/**
	 * 选中文本颜色
	 * @param colorIndex 颜色序号，从1开始
     */
	protected void selectColor(int colorIndex) {
		// Case labels are compile-time constants 1 to 7 from the final index fields; any other
		// value changes no state except pendingChange.
		switch (colorIndex) {
			case blackIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_black;
				// Only the chosen swatch gets its selected image; other swatches are not reset
				// here.
				colorViews[blackIndex].setImageResource(R.drawable.skin_custom_color_black_selected);
				textColorIndex = blackIndex+1;
				break;
			case whiteIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_white;
				colorViews[whiteIndex].setImageResource(R.drawable.skin_custom_color_white_selected);
				textColorIndex = whiteIndex+1;
				break;
			case redIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_red;
				colorViews[redIndex].setImageResource(R.drawable.skin_custom_color_red_selected);
				textColorIndex = redIndex+1;
				break;
			case yellowIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_yellow;
				colorViews[yellowIndex].setImageResource(R.drawable.skin_custom_color_yellow_selected);
				textColorIndex = yellowIndex+1;
				break;
			case blueIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_blue;
				colorViews[blueIndex].setImageResource(R.drawable.skin_custom_color_blue_selected);
				textColorIndex = blueIndex+1;
				break;
			case greenIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_green;
				colorViews[greenIndex].setImageResource(R.drawable.skin_custom_color_green_selected);
				textColorIndex = greenIndex+1;
				break;
			case purpleIndex+1:
				textBackgroundRes = R.drawable.skin_custom_kb_text_purple;
				colorViews[purpleIndex].setImageResource(R.drawable.skin_custom_color_purple_selected);
				textColorIndex = purpleIndex+1;
				break;
		}
		// Cleared whether or not a colour matched.
		pendingChange = false;
	}

	protected void showUnselectedColors() {
		// Resets all seven swatches to their unselected images.
		colorViews[blackIndex].setImageResource(R.drawable.skin_custom_color_black);
		colorViews[whiteIndex].setImageResource(R.drawable.skin_custom_color_white);
		colorViews[redIndex].setImageResource(R.drawable.skin_custom_color_red);
		colorViews[blueIndex].setImageResource(R.drawable.skin_custom_color_blue);
		colorViews[yellowIndex].setImageResource(R.drawable.skin_custom_color_yellow);
		colorViews[greenIndex].setImageResource(R.drawable.skin_custom_color_green);
		colorViews[purpleIndex].setImageResource(R.drawable.skin_custom_color_purple);
	}
}
