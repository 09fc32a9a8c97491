/*
 * Shows a horizontal strip of skins, a large preview and a use button, and applies the chosen skin
 * to the keyboard settings. loadSkinList builds skinList from fixed entries, custom skins from
 * CustomSkinDao and downloaded skins from DownloadSkinDao, and copies the stored skin type into
 * currentMode, which refreshPreview uses to pick the preview image. Applying a skin copies a
 * custom skin's images or unzips a downloaded archive into app storage, then writes
 * SkinPreferences and SundriesSettings. onResume rebuilds the strip every time, and when
 * CustomSkin.currentSkin names a skin it asks whether to apply it. Image-picking results are
 * passed on to the crop screen.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.BottomSkinAdapter;
import com.jalvavan.guangsuimenew.app.db.CustomSkinDao;
import com.jalvavan.guangsuimenew.app.db.DownloadSkinDao;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinPreviewActivity extends BaseActivity {
    /**
     * Wraps skinList. loadSkinList replaces it with a new instance each time, so the grid must be
     * rebound afterwards.
     */
    BottomSkinAdapter skinAdapter;
    private LinearLayout skinLayout;
    private LinearLayout contentLayout;
    private float density;
    ImageLoader imageLoader;
    KeyboardSkin imeConfig;
    private PointRefresh refreshView;
    ImageView previewImage;
    private SkinUseSucceedDialog tipDialog;
    /**
     * Raw list mixing CustomSkin and DownloadSkin entries. After loadSkinList it always starts
     * with "default" and "select" and ends with "last".
     */
    List skinList;
    SkinPreferences skinPreferences;
    SundriesSettings imeSkinStore;
    BaseSkin selectedSkin;
    CustomSkinDao customSkinDao;
    DownloadSkinDao downloadSkinDao;
    Button useButton;
    GridView skinGrid;
    /**
     * Path relative to StorageUtils.getStoragePath(). Request code 0 in onActivityResult crops the
     * image at this location.
     */
    String backgroundPath;
    /**
     * Starts at 1 but is overwritten by loadSkinList in initData before the first refreshPreview.
     */
    int currentMode = 1;

    private View.OnClickListener useClickListener = new SkinPreviewUseClickListener(this);

    private AdapterView.OnItemLongClickListener skinLongClickListener = new SkinPreviewLongClickListener(this);

    private AdapterView.OnItemClickListener skinClickListener = new SkinPreviewItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first, because it builds skinList and skinAdapter, which initViews
        // binds to the grid.
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_skin_preview);
        initData();
        initViews();
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent tip dialog is held, since showTipDialog builds a new one on each
        // call.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void initData() {
        // Creates the external image folder that backgroundPath points into.
        ensureImageDir();
        imageLoader = ImageLoader.getInstance(context);
        imageLoader.setLoadingImage(R.drawable.default_img);
        imageLoader.setErrorImage(R.drawable.default_img);
        imeSkinStore = SundriesSettings.getInstance(context);
        skinPreferences = SkinPreferences.getInstance(context);
        imeConfig =  KeyboardSkin.getInstance(context);
        backgroundPath = "/GuangSu/image/custom_background_src.jpg";
        customSkinDao = new CustomSkinDao(context);
        downloadSkinDao = new DownloadSkinDao(context);
        skinList = new ArrayList();
        loadSkinList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens unless the result is RESULT_OK, and request codes other than 0 and 1 are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:{
                   // Request 0 uses the fixed file at backgroundPath under external storage.
                   path = StorageUtils.getStoragePath() + backgroundPath;
                    IntentNavigator.openCropImage(context, path);
                    break;}
                case 1:
                	// Request 1 returns a content Uri. Its file path is read from the MediaStore
                	// DATA column of the first row, and that path goes to the crop screen.
                	Uri target = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(target, filePathColumn, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                    IntentNavigator.openCropImage(context, path);
                    break;
            }
        }
    }

    private void initViews() {
    	contentLayout = (LinearLayout) findViewById(R.id.ll_skin_layout);
        skinLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        useButton = (Button) findViewById(R.id.skin_use);
        useButton.setOnClickListener(useClickListener);
        // The button starts disabled, and reloadSkins disables it again after each rebuild.
        disableUseButton();

        skinGrid = (GridView) findViewById(R.id.skin_grid_addSkin);
        // skinAdapter already exists here because initData ran loadSkinList.
        skinGrid.setAdapter(skinAdapter);
        skinAdapter.notifyDataSetChanged();
        skinGrid.setOnItemClickListener(skinClickListener);
        skinGrid.setOnItemLongClickListener(skinLongClickListener);
        previewImage = (ImageView) findViewById(R.id.skin_custom_preview);
        previewImage.setBackgroundResource(R.drawable.skin_custom_priview_bg);

        refreshView = (PointRefresh) findViewById(R.id.point_refresh);
        // refreshView is assigned just before refreshPreview runs, since that method switches its
        // visibility.
        refreshPreview();
    }

    /**
     * currentMode comes from skinPreferences.getSkinType(). A value of 1 shows the default picture, 2
     * shows the saved custom preview, 3 loads the preview by name, and any other value leaves the
     * image unchanged.
     */
    final void refreshPreview() {
        // loadSkinList always adds at least three entries, so after it runs this branch shows the
        // strip and hides the refresh indicator.
        if (skinList.size() > 0) {
            skinAdapter.notifyDataSetChanged();
            skinLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
        	skinLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        // The grid size is recalculated on each refresh because the number of skins can change
        // between reloads.
        updateGridLayout();
        switch (currentMode) {
            case 1:
                previewImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.skin_custom_priview_default));
                break;
            case 2:
                showCustomPreview();
                break;
            case 3:
                imageLoader.displayImage(previewImage, skinPreferences.getPreviewName());
                break;
            default:
                break;
        }
    }

    private void updateGridLayout() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        ViewGroup.LayoutParams layoutParams = skinGrid.getLayoutParams();
        // Column width and spacing are given in dp and converted with the display density.
        int columnWidth = (int) (98 * density);
        int columnSpace = (int) (5 * density);
        // One column per skin keeps every entry in a single row, with width = size × 98dp + (size
        // − 1) × 5dp. For density 2 and 5 skins this gives 5 × 196 + 4 × 10 = 1020 px.
        layoutParams.width = (skinList.size() * columnWidth) + (skinList.size() - 1) * columnSpace;
        skinGrid.setHorizontalSpacing(skinList.size() - 1);
        // NO_STRETCH keeps each column at exactly columnWidth, so the computed width matches the
        // content.
        skinGrid.setStretchMode(GridView.NO_STRETCH);
        skinGrid.setNumColumns(skinList.size());
        skinGrid.setHorizontalSpacing(columnSpace);
        skinGrid.setColumnWidth(columnWidth);
        skinGrid.setLayoutParams(layoutParams);
        skinGrid.setSelector(new ColorDrawable(0));
    }

    final void disableUseButton() {
        // The grey background and gray text mark the disabled state alongside setEnabled(false).
        useButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_button_bg_cancel));
        useButton.setTextColor(Color.GRAY);
        useButton.setEnabled(false);
    }

    private void ensureImageDir() {
        // Nothing is created when the storage path is blank. Otherwise GuangSu/image/ is made,
        // along with its parent if that is missing.
        String baseDir = StorageUtils.getStoragePath();
        if (!StringUtils.isBlank(baseDir)) {
            File stoageDir = new File(baseDir + "/GuangSu/image/");
            if (!stoageDir.exists()) {
                File checkFile = stoageDir.getParentFile();
                if (!checkFile.exists()) {
                    checkFile.mkdirs();
                    stoageDir.mkdirs();
                } else {
                	stoageDir.mkdirs();
                }
            }
        }
    }

    final void loadSkinList() {
        // Fixed entries come first: index 0 is "default" with skin id 1, and index 1 is "select".
        skinList.clear();
        CustomSkin allSkin = new CustomSkin();
        allSkin.setPreviewPath("default");
        allSkin.setSkinId(1);
        skinList.add(0, allSkin);
        CustomSkin localSkin = new CustomSkin();
        localSkin.setPreviewPath("select");
        skinList.add(1, localSkin);

        String currentSkin = skinPreferences.getSkinName();
        List list = customSkinDao.getAllSkins(currentSkin);
        // Rows whose isCustom() is false are all kept. Rows that are custom are kept only when
        // their previewPath equals the stored skin name.
        if (list != null && skinList.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CustomSkin customSkin = (CustomSkin) list.get(i);
                if (!customSkin.isCustom()) {
                	skinList.add(customSkin);
                } else if (customSkin.getPreviewPath().equals(currentSkin)) {
                	skinList.add(customSkin);
                }
            }
        }
        List downloadSkins = downloadSkinDao.getAllSkins();
        if (downloadSkins != null && downloadSkins.size() > 0) {
            for (Iterator iterator = downloadSkins.iterator(); iterator.hasNext(); ) {
                DownloadSkin downloadSkin = (DownloadSkin) iterator.next();
                // Downloaded entries are forced to skinId 3 and kept if their file exists or they
                // are the active skin (previewPath_type). Otherwise their row is deleted by type.
                downloadSkin.setSkinId(3);
                String packagename = downloadSkin.getPreviewPath() + "_" + downloadSkin.getType();
                String path = downloadSkin.getPath();
                File skinFile = new File(path);
                if (skinFile.exists()) {
                	skinList.add(downloadSkin);
                } else if (packagename.equals(skinPreferences.getSkinName())) {
                	skinList.add(downloadSkin);
                } else {
                    downloadSkinDao.deleteSkinById(downloadSkin.getType());
                }
            }
        }
        // "last" always ends the list. For example, two kept custom rows and one kept download
        // give default, select, custom, custom, download, last: six entries.
        CustomSkin addBase = new CustomSkin();
        addBase.setPreviewPath("last");
        skinList.add(skinList.size(), addBase);
        skinAdapter = new BottomSkinAdapter(context, skinList);
        // currentMode follows the stored skin type, so refreshPreview shows what was last applied.
        currentMode = skinPreferences.getSkinType();
    }

    final void reloadSkins() {
        // loadSkinList makes a new adapter, so it is rebound here. The use button is disabled to
        // match the reset selection before the preview is redrawn.
        loadSkinList();
        skinGrid.setAdapter(skinAdapter);
        skinAdapter.notifyDataSetChanged();
        disableUseButton();
        refreshPreview();
    }

    final void showCustomPreview() {
        // The default drawable is decoded only for its size. Its width × height is passed to
        // decodeSampledFile together with the saved custom preview path.
        Bitmap defaultPreview = BitmapFactory.decodeResource(getResources(), R.drawable.skin_custom_priview_default);
        previewImage.setImageBitmap(BitmapUtils.decodeSampledFile(SkinPreferences.getCustomPreviewPath(context), -1, defaultPreview.getWidth() * defaultPreview.getHeight()));
    }

	public void showDeleteConfirm(Context context) {
		// Confirming runs SkinDeleteConfirmListener, and cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(this.context.getString(R.string.delete_skin_selected));
		builder.setPositiveButton(R.string.confirm, new SkinDeleteConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	public void showImageSourceChooser(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(this.context.getString(R.string.chioce));
		// Item 0 is take_photos and item 1 is photo. ImageSourceListener receives the index that
		// was chosen.
		String[] items = {this.context.getString(R.string.take_photos),
				this.context.getString(R.string.photo)};
		builder.setItems(items, new ImageSourceListener(this));
		builder.create().show();
	}

	void setSkinPreferences(int selectedType) {
        // Applies a custom skin looked up by type, using the same steps as
        // SkinManageActivity.saveCustomSkin. Unlike that method, it neither refreshes imeConfig
        // nor rebuilds the list.
        CustomSkin intentCustomSkin = customSkinDao.getSkinById(selectedType);
        // Skins whose isCustom() is true are skipped, and nothing is written for them.
        if (intentCustomSkin.isCustom()) {
            return;
        }
        // files/skin/customSkin/ is emptied or created, and the download directory is cleared,
        // before the two images are copied in.
        File saveDir = new File(context.getFilesDir() + "/skin/customSkin/");
        if (!saveDir.exists()) {
        	saveDir = StorageUtils.createDir(saveDir.getPath());
        } else {
        	StorageUtils.clearDir(saveDir);
        }
        SkinPreferences.clearDownloadSkinDir(context);
        String path = intentCustomSkin.getPath();
        StorageUtils.copyFile(path + "custom_background_portrait.jpg", saveDir.getPath() + "/" + "custom_background_portrait.jpg");
        StorageUtils.copyFile(path + "cutom_preview.jpg", saveDir.getPath() + "/" + "cutom_preview.jpg");
        imeSkinStore.setCustomSkinId(selectedType);
        imeSkinStore.setSkinType("Custom_" + selectedType);
        skinPreferences.setTextColor(intentCustomSkin.getTextColor());
        skinPreferences.setSkinType(intentCustomSkin.getSkinId());
        skinPreferences.setSkinName(intentCustomSkin.getPreviewPath());
        skinPreferences.setBgAlpha(intentCustomSkin.getBrightness());
        skinPreferences.setKeyboardAlpha(intentCustomSkin.getKeyAlpha());
        skinPreferences.setBackgroundPath(intentCustomSkin.getPath());
        skinPreferences.setPreview(intentCustomSkin.getName());
    }

    void setDownloadSkinPreferences(int selectedType) {
        DownloadSkin intentDownloadSkin = downloadSkinDao.getSkinById(selectedType);
        if (intentDownloadSkin.isCustom()) {
            return;
        }
        // The download directory is emptied or created, and the custom directory is cleared,
        // before the archive is unzipped into it.
        File saveDir = new File(context.getFilesDir() + "/skin/downloadSkin/");
        if (!saveDir.exists()) {
        	StorageUtils.createDir(saveDir.getPath());
        } else {
        	StorageUtils.clearDir(saveDir);
        }
        SkinPreferences.clearCustomSkinDir(context);
        String sourcePath = intentDownloadSkin.getPath();
        File skinDir = context.getFilesDir();
        String destPath = skinDir.getAbsolutePath() + "/skin/downloadSkin/";
        try {
            // The unzip return value is not read, so the preferences below are written whenever
            // unzip does not throw. An exception skips all of them. For source "a/b/ocean.zip"
            // with preview "ocean" and type 7, this gives "Download_ocean.zip" and skin name
            // "ocean_7".
            StorageUtils.unzip(sourcePath, destPath);
            String skinName = sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1);
            imeSkinStore.setSkinType("Download_" + skinName);
            skinPreferences.setSkinType(3);
            skinPreferences.setSkinName(intentDownloadSkin.getPreviewPath() + "_" + intentDownloadSkin.getType());
            skinPreferences.setPreview(intentDownloadSkin.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTipDialog() {
        // A new dialog is built on every call, anchored to contentLayout.
        tipDialog = new SkinUseSucceedDialog(context, R.style.defaultDialogTheme, contentLayout);
        tipDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CustomSkin.currentSkin is a static hand-off. When it is not blank, the skin with that
        // name is offered for use once, then the field is cleared so the prompt does not repeat.
        // The list is rebuilt on every resume.
        if (!StringUtils.isBlank(CustomSkin.currentSkin)) {
            confirmUseSkin(customSkinDao.getSkinByName(CustomSkin.currentSkin).getType());
            CustomSkin.currentSkin = "";
        }
        reloadSkins();
    }

    private void confirmUseSkin(int skinType) {
        // Confirming passes skinType to SkinApplyDialogListener, and cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.save_finish_title));
        builder.setMessage(context.getString(R.string.use_skin));
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setPositiveButton(context.getString(R.string.confirm), new SkinApplyDialogListener(this, skinType));
        builder.create().show();
    }
}
