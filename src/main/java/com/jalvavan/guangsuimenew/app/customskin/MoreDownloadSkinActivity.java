/*
 * Shows one category's downloadable skins page by page, and downloads and installs a chosen skin
 * as the keyboard skin. onCreate reads the parcelled category skin, registers an HTTP result
 * receiver, sends the first page request and then builds the views. Listener objects created with
 * this activity call back into its package-visible methods for results, refresh, paging and item
 * taps. downloadPath is shared state: downloadSkin sets it and applySkin unzips from it, so
 * applySkin must run after downloadSkin for the same skin.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.TimeUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.framework.widget.XListViewListener;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.OnSkinActionListener;
import com.jalvavan.guangsuimenew.app.adapter.SkinDownloadAdapter;
import com.jalvavan.guangsuimenew.app.api.SkinApi;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreDownloadSkinActivity extends BaseActivity {

	SkinListHandler skinListener;
	SkinApi skinLoader;
	XListView skinListView;
	List<SkinItem> skins;
	int currentPage;
	private SkinDownloadAdapter skinAdapter;
	private TextView kindBackView;

	private UseSkinDialog downloadDialog;
	private InstallSkinDialog loadingDialog;
	private PointRefresh pointRefresh;
	private HttpResultBroadReceiver resultReceiver;
	DownloadSkin downloadSkin;
	DownloadSkin skinListParser = new DownloadSkin();
	private int categoryId;
	private String kindTitle;
	private TextView titleView;
	private int page;
	private LinearLayout rootLayout;
	private KeyboardSkin skinHelper;

	private SkinUseSucceedDialog tipDialog;
	private SundriesSettings skinStore;
	SkinPreferences skinManager;

	private View.OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * Cancels any earlier request so only one is in flight. The request asks for the given page
	 * of the category held in categoryId.
	 */
	void loadSkins(int page) {
		if (skinLoader != null) {
			skinLoader.cancel();
		}
		skinLoader = new SkinApi(context);
		skinLoader.requestSkins(page, this.categoryId);
	}

	void showDownloadDialog(DownloadSkin skin) {
		if (downloadDialog == null) {
			downloadDialog = new UseSkinDialog(context, R.style.defaultDialogTheme);
		}
		// The dialog title comes from the preview path, which holds the skin's title, and the
		// preview image comes from the name, which holds its image path.
		downloadDialog.setTitle(skin.getPreviewPath());
		downloadDialog.loadPreview(skin.getName());
		downloadDialog.setListener(new SkinActionCallback(this, skin));
		downloadDialog.show();
	}

	void downloadSkin(DownloadSkin skin) {
		dismissDownloadDialog();
		showLoadingDialog();
		String url = skin.getUrl();
		com.jalvavan.framework.http.HttpDownloader downloader = new com.jalvavan.framework.http.HttpDownloader(
				context);
		downloader.setUrl(url);
		// Stored in the field because applySkin later reads the zip from it.
		downloadPath = skin.getDownloadPath(url);
		if (downloadPath == null || downloadPath.isEmpty()) {
			showToast(context.getString(R.string.sdcard_not_exists));
			dismissLoadingDialog();
			return;
		}
		File file = new File(downloadPath);
		// An existing non-empty file counts as already downloaded and is applied at once;
		// otherwise a download starts and applySkin is not called here.
		double fileSize = StorageUtils.getFileSize(downloadPath, 1);
		if (file.exists() && fileSize > 0) {
			applySkin(skin);
		} else if (!downloader.isRunning()) {
			downloader.download(url, downloadPath);
		}
	}

	String downloadPath;
	boolean leftSkinChosen = false;

	void applySkin(DownloadSkin skin) {
		// Creates or empties files/skin/ and clears the custom skin directory, so the unzip target
		// starts empty.
		File dir = new File(context.getFilesDir() + "/skin/");

		if (!dir.exists()) {
			StorageUtils.createDir(dir.getPath());
		} else {
			StorageUtils.clearDir(dir);
		}
		SkinPreferences.clearCustomSkinDir(context);

		String zipFilePath = downloadPath;
		File filesDir = context.getFilesDir();
		String targetPath = filesDir.getAbsolutePath()
				+ "/skin/downloadSkin/";
		String newName = null;
		try {
			// Preferences change only when unzip succeeds. Even on failure the keyboard is
			// refreshed and the list reloads; the tip dialog shows only on success. The key is
			// preview path plus "_" plus type, for example "Ocean_12".
			if (StorageUtils.unzip(zipFilePath, targetPath)) {
				// The zip's file name, so ".../downloadSkin/ocean.zip" stores the skin type
				// "Download_ocean.zip".
				newName = zipFilePath.substring(zipFilePath
						.lastIndexOf(File.separator) + 1);
				skinManager.setPreview(skin.getName());
				skinStore.setSkinType("Download_" + newName);
				skinManager.setSkinType(3);
				skinManager.setSkinName(skin.getPreviewPath() + "_" + (skin.getType()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		dismissLoadingDialog();
		skinHelper.refresh();
		loadSkins(1);
		// newName is non-null only when unzip returned true.
		if (newName != null) {
			showTipDialog();
		} else {
			showToast(context.getString(R.string.downloadFail));
		}
	}

	private void initViews() {
		kindBackView = (TextView) findViewById(R.id.back_kind_skinTV);
		kindBackView.setOnClickListener(backClickListener);
		kindBackView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		kindBackView.getPaint().setAntiAlias(true);

		titleView = (TextView) findViewById(R.id.skin_type_titleTV);
		skinListView = (XListView) findViewById(R.id.more_skin_XListView);
		skinListView.setXListViewListener(xListListener);
		// The adapter shares the skins list itself, so initData must run first and list changes
		// show after notifyDataSetChanged.
		skinAdapter = new SkinDownloadAdapter(context, skins);
		skinAdapter.setListener(adapterListener);

		skinListView.setAdapter(skinAdapter);

		// Pull-to-load-more starts off.
		skinListView.setPullLoadEnable(false);
		// ListView divider height is in pixels.
		skinListView.setDividerHeight(28);
		skinListView.setCacheColorHint(0);
		pointRefresh = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
		pointRefresh.setListener(refreshListener);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root_moreskin_layout);
	}

	private void initData() {
		initReceiver();
		Intent intent = getIntent();
		if (intent != null) {
			downloadSkin = (DownloadSkin) intent
					.getParcelableExtra("download_skin");
			if (downloadSkin != null) {
				// The category id from the parcelled skin names the category the request asks for.
				categoryId = downloadSkin.getId();
				kindTitle = downloadSkin.getTitle();
			}
		}
		currentPage = 1;
		skins = new ArrayList();
		skinListener = new SkinListHandler(this);
		skinManager = SkinPreferences.getInstance(context);
		skinStore = SundriesSettings.getInstance(context);
		skinHelper = KeyboardSkin.getInstance(context);
	}

	private void initReceiver() {
		// The receiver is built once but registered on every call; onDestroy unregisters it.
		if (resultReceiver == null) {
			resultReceiver = new HttpResultBroadReceiver(context,
					resultListener);
		}
		resultReceiver.register();
	}

	/**
	 * With no skins yet, the point-refresh placeholder is shown in place of the list.
	 */
	final void updateView() {
		// The title is set only when non-blank, and the refresh time only when a stored timestamp
		// is above zero.
		if (skins.size() > 0) {
			titleView.setVisibility(View.VISIBLE);
			kindBackView.setVisibility(View.VISIBLE);
			if (!StringUtils.isBlank(kindTitle)) {
				titleView.setText(kindTitle);
			}
			skinAdapter.notifyDataSetChanged();
			skinListView.setVisibility(View.VISIBLE);
			long lastUpdateTime = skinManager.getMoreDownloadSkin();
			if (lastUpdateTime > 0) {
				skinListView.setRefreshTime(TimeUtils.formatRefreshTime(context,
						lastUpdateTime, true));
			}
			pointRefresh.setVisibility(View.GONE);
		} else {
			skinListView.setVisibility(View.GONE);
			pointRefresh.setVisibility(View.VISIBLE);
		}
	}

	final void stopRefresh() {
		// Only the widget that is currently visible has a refresh running to stop.
		if (skinListView.getVisibility() == View.VISIBLE) {
			skinListView.stopRefresh();
		}

		if (pointRefresh.getVisibility() == View.VISIBLE) {
			pointRefresh.stopRefresh();
		}
	}

	final void dismissDownloadDialog() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			// Cleared so the next showDownloadDialog builds a fresh dialog.
			downloadDialog = null;
		}
	}

	public final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new InstallSkinDialog(context,
					R.style.defaultDialogTheme);
		}
		loadingDialog.show();
	}

	public void showTipDialog() {
		if (tipDialog == null) {
			tipDialog = new SkinUseSucceedDialog(context,
					R.style.defaultDialogTheme, rootLayout);
		}
		tipDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow(false);
		setContentView(R.layout.activity_more_skin);
		// initData must come before loadSkins and initViews because both need categoryId and the
		// skins list; updateView needs the views. With the list still empty, the placeholder is
		// visible and starts its refresh animation.
		initData();
		loadSkins(1);
		initViews();
		updateView();
		if (pointRefresh.getVisibility() == View.VISIBLE) {
			pointRefresh.startRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
		if (resultReceiver != null) {
			resultReceiver.unregister();
		}
		dismissLoadingDialog();

		if (tipDialog != null) {
			tipDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the skin manager screen and finishes this one, yet the event still goes on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IntentNavigator.openActivity(context,
					SkinManageActivity.class);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so initReceiver
	 * and initViews always find these listeners set.
	 */
	private HttpResultCallback resultListener = new MoreSkinDownloadListener(this);
	private PointRefreshListener refreshListener = new MoreSkinRefreshListener(this);
	private XListViewListener xListListener = new MoreSkinPagingListener(this);
	private OnSkinActionListener adapterListener = new MoreSkinItemListener(this);
}
