/*
 * Hosts a two-tab skin screen: a grid of locally saved custom skins and a list of downloadable
 * skins, held in the customSkins and downloadedSkins lists that the two adapters wrap. onCreate
 * builds the data, registers the HTTP result receiver, requests the online skin list, and then
 * builds the tabs and views. Applying a skin goes through saveCustomSkin, which copies a custom
 * skin's images into app storage, or through startDownload, which installs an archive already on
 * disk or starts a download, with installDownloadedSkin unzipping it. Both apply methods write the
 * choice to SkinPreferences and SundriesSettings and then call imeConfig.refresh().
 * removeSelectedSkin calls it too when it deletes the active skin.
 */
package com.jalvavan.guangsuimenew.app.customskin;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.PointRefreshListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.CustomSkinAdapter;
import com.jalvavan.guangsuimenew.app.adapter.DownloadSkinAdapter;
import com.jalvavan.guangsuimenew.app.adapter.OnDownloadActionListener;
import com.jalvavan.guangsuimenew.app.api.SkinApi;
import com.jalvavan.guangsuimenew.app.db.CustomSkinDao;
import com.jalvavan.guangsuimenew.app.util.IntentNavigator;
import com.jalvavan.guangsuimenew.ime.KeyboardSkin;
import com.jalvavan.guangsuimenew.ime.settings.SundriesSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤管理主页
 */
public class SkinManageActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    /**
     * The tags identify tabs in onTabChanged. The indexes match the order in which initViews adds
     * the tabs (local first at 0, online second at 1), and setCurrentTab relies on that order.
     */
    private final String localTabTag = "loacl";
    private final String onlineTabTag = "online";
    private final int localTabIndex = 0;
    private final int onlineTabIndex = 1;
    /**
     * Bundle key under which onSaveInstanceState stores currentPager and onRestoreInstanceState
     * reads it back.
     */
    private final String currentPagerKey = "CurrentPager";
    private TabHost tabHost;
    private GridView localSkinGrid;
    private XListView onlineSkinList;
    private DownloadSkinAdapter onlineAdapter;
    /**
     * Index of the selected tab, 0 for local or 1 for online. Starting at 1 opens the screen on
     * the online tab unless a saved state restores another value.
     */
    private int currentPager = 1;
    private PointRefresh refreshView;
    private SundriesSettings imeSkinStore;
    private CustomSkinDao customSkinDao;
    private CustomSkinAdapter localAdapter;
    /**
     * Online skins in pairs (SkinItem with first and second), shared with onlineAdapter. While it
     * is empty, updateListVisibility shows the refresh indicator instead of the list.
     */
    List<SkinItem> downloadedSkins;
    /**
     * Raw list of saved custom skins plus one trailing placeholder CustomSkin appended by
     * reloadCustomSkins, so its size after a reload is at least one.
     */
    List customSkins;
    SkinApi skinSyncManager;
    private SkinPreferences skinPreferences;
    /**
     * Skin acted on by removeSelectedSkin and saveCustomSkin. It has to be set before either of
     * them is called.
     */
    CustomSkin selectedSkin;
    private PointRefreshListener pointRefreshListener = new SkinManageRefreshListener(this);
    private HttpResultCallback resultListener = new SkinManageHttpListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SkinItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new SkinItemLongClickListener(this);
    /**
     * Local archive path chosen by startDownload and later unzipped by installDownloadedSkin.
     */
    String downloadPath;
    private KeyboardSkin imeConfig;
    private HttpResultBroadReceiver resultReceiver;
    private String currentSkinName;
    private String customSkinDir;
    UseSkinDialog downloadDialog;
    String[] skinMenuItems;
    private SkinUseSucceedDialog tipDialog;
    /**
     * Chooses which half of each SkinItem pair showDownloadFailure compares against.
     */
    boolean leftSkinChosen;
    private OnDownloadActionListener adapterListener = new SkinManageItemListener(this);
    private InstallSkinDialog loadingDialog;
    SkinManageHandler skinChangeObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData creates the lists, adapters and receiver that initViews
        // binds, and updateListVisibility needs refreshView from initViews. The refresh animation
        // starts only while the online list is still empty.
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.skin_tab);
        initData();
        initSyncManager();
        initViews();
        updateListVisibility();
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.startRefresh();
        }
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initData is unregistered here, and all three dialogs are
        // dismissed so they do not outlive the window.
        if (resultReceiver != null) {
            resultReceiver.unregister();
        }
        if (downloadDialog != null) {
        	downloadDialog.dismiss();
            downloadDialog = null;
        }
        if (tipDialog != null) {
        	tipDialog.dismiss();
            tipDialog = null;
        }
        dismissLoading();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab index. onResume, which runs afterwards, applies it with setCurrentTab.
        currentPager = savedInstanceState.getInt(currentPagerKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the local tab the grid is rebuilt from the database, so skins added or removed in the
        // meantime show up. The online tab is only redrawn. Any exception is printed and
        // swallowed.
        try {
            if (currentPager == localTabIndex) {
                reloadCustomSkins();
                localSkinGrid.setAdapter(localAdapter);
                localAdapter.notifyDataSetChanged();
            } else if (currentPager == onlineTabIndex) {
                onlineAdapter.notifyDataSetChanged();
            }
            tabHost.setCurrentTab(currentPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(currentPagerKey, currentPager);
    }

    @Override
    public void onTabChanged(String tabId) {
        // When customSkins holds only the placeholder (no saved skins), switching to the local tab
        // opens CustomSkinActivity and closes this screen instead.
        if (tabId.equals(localTabTag)) {
            currentPager = localTabIndex;
            if (customSkins.size() == 1) {
                IntentNavigator.openActivity(context, CustomSkinActivity.class);
                finish();
            }
        } else if (tabId.equals(onlineTabTag)) {
            currentPager = onlineTabIndex;
        }
    }

    private void initData() {
        imeConfig = KeyboardSkin.getInstance(context);
        customSkinDao = new CustomSkinDao(context);

        // The receiver is registered here, before initSyncManager issues the skin-list request in
        // onCreate.
        initReceiver();
        skinChangeObserver = new SkinManageHandler(this);

        customSkins = new ArrayList();
        downloadedSkins = new ArrayList();

        // External directory of custom skin files. removeSelectedSkin deletes the active skin's
        // file from it, looked up by previewPath.
        customSkinDir = StorageUtils.getStoragePath() + "/GuangSu/skin/customSkin/";
        // Menu labels: index 0 applies the skin and index 1 deletes it.
        skinMenuItems = new String[]{
                context.getString(R.string.immediate_use), context.getString(R.string.delete)
        };
        skinPreferences = SkinPreferences.getInstance(context);
        imeSkinStore = SundriesSettings.getInstance(context);

        // The online adapter wraps downloadedSkins directly, so filling that list and notifying
        // the adapter updates the view.
        onlineAdapter = new DownloadSkinAdapter(context, downloadedSkins);
        onlineAdapter.setActionListener(adapterListener);
        reloadCustomSkins();
    }

    private void initViews() {
        tabHost = (TabHost) findViewById(R.id.tabHostheader);
        // setup() must run before addTab on a TabHost obtained through findViewById.
        tabHost.setup();

        View localTab = LayoutInflater.from(context).inflate(R.layout.skin_tab_widget, null);
        TextView localLabel = (TextView) localTab.findViewById(R.id.title);
        localLabel.setText(context.getString(R.string.local_skin));
        tabHost.addTab(tabHost.newTabSpec(localTabTag).setContent(R.id.custom_skin_LinearLayout).setIndicator(localTab));

        View onlineTab = LayoutInflater.from(context).inflate(R.layout.skin_tab_widget, null);
        TextView onlineLabel = (TextView) onlineTab.findViewById(R.id.title);
        onlineLabel.setText(context.getString(R.string.online_skin));
        tabHost.addTab(tabHost.newTabSpec(onlineTabTag).setContent(R.id.download_skin_LinearLayout).setIndicator(onlineTab));

        // The current tab is set before the listener is attached, so this initial selection does
        // not run onTabChanged.
        tabHost.setCurrentTab(currentPager);
        tabHost.setOnTabChangedListener(this);

        onlineSkinList = (XListView) findViewById(R.id.download_skin_XListView);
        onlineSkinList.setDividerHeight(28);
        // A transparent ColorDrawable(0) removes the visible selector highlight. Pull-to-refresh
        // and pull-to-load are both turned off on the online list.
        onlineSkinList.setSelector(new ColorDrawable(0));
        onlineSkinList.setPullLoadEnable(false);
        onlineSkinList.setPullRefreshEnable(false);

        localSkinGrid = (GridView) findViewById(R.id.grid_local);
        localSkinGrid.setOnItemClickListener(itemClickListener);
        localSkinGrid.setOnItemLongClickListener(itemLongClickListener);

        localSkinGrid.setSelector(new ColorDrawable(0));
        refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
        refreshView.setListener(pointRefreshListener);

        // Both adapters are built in initData, which runs before this method, so these bindings
        // take place on the normal path.
        if (onlineAdapter != null) {
            onlineSkinList.setAdapter(onlineAdapter);
            onlineAdapter.notifyDataSetChanged();
        }
        if (localAdapter != null) {
            localSkinGrid.setAdapter(localAdapter);
            localAdapter.notifyDataSetChanged();
        }
    }

    final void updateListVisibility() {
        // This runs after the online data changes. An empty list leaves the refresh indicator
        // visible, and onCreate starts its animation in that state.
        if (downloadedSkins.size() > 0) {
            onlineAdapter.notifyDataSetChanged();
            onlineSkinList.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            onlineSkinList.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    void installDownloadedSkin(DownloadSkin skin) {
        // The whole files/skin/ tree is created or emptied first, and the custom skin directory is
        // cleared through SkinPreferences, so only the new download remains applied.
        File oldSkin = new File(context.getFilesDir() + "/skin/");
        if (!oldSkin.exists()) {
            StorageUtils.createDir(oldSkin.getPath());
        } else {
            StorageUtils.clearDir(oldSkin);
        }
        // downloadPath must already have been set by startDownload.
        String srcPath = downloadPath;
        File skinDir = context.getFilesDir();
        String destPath = skinDir.getAbsolutePath() + "/skin/downloadSkin/";
        SkinPreferences.clearCustomSkinDir(context);
        boolean result = false;
        try {
            result = StorageUtils.unzip(srcPath, destPath);
            if (result) {
                // The stored type uses the archive file name. For downloadPath "a/b/ocean.zip",
                // skinName is "ocean.zip" and the type becomes "Download_ocean.zip".
                String skinName = srcPath.substring(srcPath.lastIndexOf(File.separator) + 1);
                skinPreferences.setPreview(skin.getName());
                imeSkinStore.setSkinType("Download_" + skinName);
                // The preferences are written only when unzip reports success. The keyboard
                // refresh and the loading dismissal below still run if it fails.
                skinPreferences.setSkinType(3);
                // The skin name follows the form previewPath_type, so "ocean" with type 7 gives
                // "ocean_7". SkinPreviewActivity.loadSkinList compares against the same form to
                // keep the active download.
                skinPreferences.setSkinName(skin.getPreviewPath() + "_" + skin.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        imeConfig.refresh();
        dismissLoading();
        // result stays false when unzip throws, so that case also ends in the failure toast.
        if (result) {
            showTipDialog();
        } else {
            showToast(context.getString(R.string.downloadFail));
        }
        // A fresh adapter over the same downloadedSkins list is created and bound, with the action
        // listener reattached.
        onlineAdapter = new DownloadSkinAdapter(context, downloadedSkins);
        onlineAdapter.setActionListener(adapterListener);
        onlineSkinList.setAdapter(onlineAdapter);
        onlineAdapter.notifyDataSetChanged();
    }

    final void initSyncManager() {
        // The SkinApi is created once and reused. Each call issues a new skin-list request.
        if (skinSyncManager == null) {
            skinSyncManager = new SkinApi(context);
        }
        skinSyncManager.requestSkinList();
    }

    private void initReceiver() {
        if (resultReceiver == null) {
            resultReceiver = new HttpResultBroadReceiver(context, resultListener);
        }
        resultReceiver.register();
    }

    final void stopRefresh() {
        // The stop is guarded by the same visibility check that onCreate uses before starting the
        // animation.
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.stopRefresh();
        }
    }

    private void reloadCustomSkins() {
        // The DAO receives the current skin name. The placeholder always goes last, after the
        // database rows, and onTabChanged treats size 1 as "no saved skins". A new
        // CustomSkinAdapter is created on each call, so callers must rebind localSkinGrid.
        customSkins.clear();
        String currentSkin = skinPreferences.getSkinName();
        List list = customSkinDao.getAllSkins(currentSkin);
        if (list != null && list.size() > 0) {
            customSkins.addAll(list);
        }
        CustomSkin addBase = new CustomSkin();
        customSkins.add(customSkins.size(), addBase);
        localAdapter = new CustomSkinAdapter(customSkins, context);
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    void startDownload(DownloadSkin skin) {
        // Any open confirm dialog is closed and the loading dialog is shown. It stays up until
        // installDownloadedSkin or dismissLoading closes it.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        showLoading();

        String downloadUrl = skin.getUrl();
        HttpDownloader downloader = new HttpDownloader(context);
        downloader.setUrl(downloadUrl);
        downloadPath = skin.getDownloadPath(downloadUrl);
        // A blank path gets the sdcard_not_exists toast and closes the loading dialog right away.
        if (StringUtils.isBlank(downloadPath)) {
            showToast(context.getString(R.string.sdcard_not_exists));
            dismissLoading();
        } else {
            File checkFile = new File(downloadPath);
            double fileSize = StorageUtils.getFileSize(downloadPath, 1);
            // An existing file with a size above zero is installed directly, without downloading
            // again. Only the sign of getFileSize matters in this check.
            if (checkFile.exists() && fileSize > 0) {
                installDownloadedSkin(skin);
            } else if (!downloader.isRunning()) {
                downloader.download(downloadUrl, downloadPath);
            }
        }
    }

    final void removeSelectedSkin() {
        // The grid is rebuilt only when the database row was deleted. The skin file is deleted
        // either way.
        if (customSkinDao.deleteSkinById(selectedSkin.getType())) {
            reloadCustomSkins();
            localSkinGrid.setAdapter(localAdapter);
            localAdapter.notifyDataSetChanged();
        }
        // 删除本地的皮肤
        StorageUtils.deleteFile(selectedSkin.getPath());
        currentSkinName = skinPreferences.getSkinName();
        String previewPath = selectedSkin.getPreviewPath();
        // When the removed skin is the active one (its previewPath equals the stored skin name),
        // its copied files are removed and the keyboard falls back to type "Default" with skin
        // type 1. SkinPreviewActivity shows skin type 1 as the default picture.
        if (previewPath.equals(currentSkinName)) {
            String customSkinPath = context.getFilesDir() + "/skin/customSkin/";
            File customSkinDir = new File(customSkinPath);
            StorageUtils.deleteDirectory(customSkinDir);
            // this.customSkinDir refers to the external directory field, which the local
            // customSkinDir shadows inside this block.
            StorageUtils.deleteFile(this.customSkinDir + previewPath);
            imeSkinStore.setSkinType("Default");
            skinPreferences.setSkinType(1);
            imeConfig.refresh();
        }
    }

    final void saveCustomSkin() {
        // Skins whose isCustom() is true are left alone, and nothing is written for them.
        if (selectedSkin.isCustom()) {
            return;
        }
        // files/skin/customSkin/ is emptied or created, and the download directory is cleared, so
        // only one applied skin's files are present at a time.
        File saveDir = new File(context.getFilesDir() + "/skin/customSkin/");
        if (!saveDir.exists()) {
            saveDir = StorageUtils.createDir(saveDir.getPath());
        } else {
            StorageUtils.clearDir(saveDir);
        }
        SkinPreferences.clearDownloadSkinDir(context);
        String path = selectedSkin.getPath();
        // The file names are appended straight to getPath(), so that path is used as a directory
        // prefix.
        StorageUtils.copyFile(path + "custom_background_portrait.jpg",
                saveDir.getPath() + "/" + "custom_background_portrait.jpg");
        StorageUtils.copyFile(path + "cutom_preview.jpg",
                saveDir.getPath() + "/" + "cutom_preview.jpg");
        // The skin's type doubles as its id: type 5 stores custom id 5 and the type string
        // "Custom_5".
        int customSkinId = selectedSkin.getType();
        imeSkinStore.setCustomSkinId(customSkinId);
        imeSkinStore.setSkinType("Custom_" + customSkinId);
        skinPreferences.setTextColor(selectedSkin.getTextColor());
        skinPreferences.setSkinType(selectedSkin.getSkinId());
        skinPreferences.setSkinName(selectedSkin.getPreviewPath());
        skinPreferences.setPreview(selectedSkin.getName());
        skinPreferences.setBgAlpha(selectedSkin.getBrightness());
        skinPreferences.setKeyboardAlpha(selectedSkin.getKeyAlpha());
        skinPreferences.setBackgroundPath(selectedSkin.getPath());
        // The grid is rebuilt after setSkinName, so the DAO query in reloadCustomSkins receives
        // the new current skin name.
        reloadCustomSkins();
        localSkinGrid.setAdapter(localAdapter);
        localAdapter.notifyDataSetChanged();
        imeConfig.refresh();
    }

    /**
     * leftSkinChosen picks the first or the second skin of each SkinItem pair. At most one toast is
     * shown, for the first entry whose URL matches.
     */
    final void showDownloadFailure(String url) {
        DownloadSkin skin;
        for (int i = 0; i < downloadedSkins.size(); i++) {
            SkinItem item = downloadedSkins.get(i);
            if (item == null) {
                continue;
            }
            if (leftSkinChosen) {
                skin = item.getFirst();
            } else {
                skin = item.getSecond();
            }
            if (skin != null && url.equals(skin.getUrl())) {
                showToast(context.getString(R.string.downloadFail));
                return;
            }
        }
    }

    private void showLoading() {
        // One InstallSkinDialog is reused until dismissLoading clears the field. After that, the
        // next call builds a new one.
        if (loadingDialog == null) {
            loadingDialog = new InstallSkinDialog(context, R.style.defaultDialogTheme);
        }
        loadingDialog.show();
    }

    private void showDownloadDialog(DownloadSkin skin) {
        // The dialog object is reused, but its title, preview and listener are reset for each
        // skin, so confirming acts on the skin passed here.
        if (downloadDialog == null) {
            downloadDialog = new UseSkinDialog(context, R.style.defaultDialogTheme);
        }
        downloadDialog.setTitle(skin.getPreviewPath());
        downloadDialog.loadPreview(skin.getName());
        downloadDialog.setListener(new SkinUseConfirmListener(this, skin));
        downloadDialog.show();
    }

    public void showTipDialog() {
        // The dialog is created once, anchored to tabHost, and onDestroy dismisses it.
        if (tipDialog == null) {
            tipDialog = new SkinUseSucceedDialog(context, R.style.defaultDialogTheme, tabHost);
        }
        tipDialog.show();
    }
}
