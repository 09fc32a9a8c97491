/*
 * Screen that lists the city lexicons of one province and installs the one a user downloads.
 * initData reads the Province from the intent, creates the shared cityList and its adapter, and
 * registers a broadcast receiver whose callback handles HTTP results; onCreate then starts CityApi
 * for the province code. downloadLexicon saves an archive to lexiconPath, and applyLexicon later
 * unzips that same path, checks its sign code and reloads the dictionary through LexiconOperation.
 */
package com.jalvavan.guangsuimenew.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.HttpDownloader;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.http.frame.HttpResultCallback;
import com.jalvavan.framework.utils.StorageUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;
import com.jalvavan.framework.widget.OnRetryListener;
import com.jalvavan.framework.widget.XListView;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.adapter.LexiconAdapter;
import com.jalvavan.guangsuimenew.app.adapter.LexiconClickCallback;
import com.jalvavan.guangsuimenew.app.entity.LexiconFiles;
import com.jalvavan.guangsuimenew.app.entity.LexiconInfo;
import com.jalvavan.guangsuimenew.app.entity.Province;
import com.jalvavan.guangsuimenew.app.api.CityApi;
import com.jalvavan.guangsuimenew.app.io.SignCodeReader;
import com.jalvavan.guangsuimenew.ime.lexiconoperate.LexiconOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityLexiconActivity extends BaseActivity {

    private String lexiconCode;
    private String lexiconName;
    /**
     * This is the same list instance the adapter was built on, so filling it and calling
     * refreshList makes the new rows appear.
     */
    List cityList;
    LexiconAdapter adapter;
    private Province province;
    private HttpResultBroadReceiver resultReceiver;
    CityApi loader;
    
    private TextView titleView;
    private XListView listView;
    private PointRefresh refreshView;
    
    private LexiconClickCallback adapterCallback = new CityLexiconItemListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new CityLexiconItemClickListener(this);
    private HttpResultCallback resultListener = new CityLexiconHttpCallback(this);
    private OnRetryListener refreshListener = new CityLexiconRetryListener(this);
    
    /**
     * Builds a new CityApi on each call, replacing any earlier loader, and asks it for
     * lexiconCode; that code is null when initData found no province.
     */
    final void startCityLoad() {
        loader = new CityApi(context);
        loader.load(lexiconCode);
    }
    

    /**
     * Afterwards exactly one of the list and the retry view is visible: a non-empty cityList shows
     * the list, and an empty one shows the refresh view.
     */
    final void refreshList() {
        if (cityList.size() > 0) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);

        }
    }
    
    final void stopRefresh() {
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.stopRefresh();
        }
    }

    /**
     * Path of the last archive requested by downloadLexicon; applyLexicon unzips from it, so a
     * newer download replaces the path an earlier one would be applied from.
     */
    private String lexiconPath;
    /**
     * Unzips the downloaded archive into the lexicon folder and reloads the dictionary only when
     * the sign code in the .gcel file equals the one in the .xml file; otherwise the unpacked .gcel
     * is removed, the row reset and the user told that the download failed.
     */
    void applyLexicon(int position, LexiconInfo item) {
        try {
            final String cellName = "/GuangSu/lexicon/";
            String dictPath = StorageUtils.getStoragePath()     // 获取SD卡路径
                    + cellName;
            String fileName = new File(lexiconPath).getName(); // 获取文件名
            // Drops the last five characters of the archive name, as in "abc.cell" becoming "abc",
            // and the result is matched against names ending in baseName + ".gcel" or ".xml".
            String baseName = fileName.substring(0, fileName.length() - 5);
            boolean unzipped = StorageUtils.unzip(lexiconPath,
                    dictPath); // 解压词库压缩包

            String oldSignCode = null;
            String newSignCode = null;
            // When unzip fails both sign codes stay null, which counts as a mismatch below.
            if (unzipped) {
                // The archive is deleted only after a successful unzip; a failed unzip leaves it
                // on disk.
                StorageUtils.deleteFile(lexiconPath); // 删除已解压的词库压缩包

                File dir = new File(dictPath);
                File[] files = dir.listFiles();

                // Matching uses endsWith, so with baseName "abc" both "abc.gcel" and "xabc.gcel"
                // match, and when several files match, the last one listed sets the sign code.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().endsWith(baseName + ".gcel")) {
                        // The .gcel side is the file's digest while the .xml side is text read
                        // from the file, and only the .xml value is trimmed before the two are
                        // compared.
                        oldSignCode = StorageUtils.getFileDigest(files[i]);
                    } else if (files[i].getName().endsWith(baseName + ".xml")) {
                        newSignCode = SignCodeReader
                                .readSignCode(files[i]);
                    }
                }
            }
            // 判断两处签名码是否一致
            boolean equals = oldSignCode != null && newSignCode != null
                    && oldSignCode.equals(newSignCode.trim());
            // Only a match marks the item TYPE_2 and redraws its row; a mismatch resets the row.
            if (equals) {
                // 重新载入词库
                lexiconOperation.reloadCellDict(dictPath);
                // 更新UI
                item.setPriority(LexiconFiles.TYPE_2);
                adapter.refreshItem(position);
            } else {
                // Only the unpacked .gcel is removed; the .xml from the same archive stays in the
                // lexicon folder.
                StorageUtils.deleteFile(dictPath + baseName + ".gcel");
                item.setPriority(LexiconFiles.TYPE_0);
                adapter.refreshItem(position);
                showToast(context.getString(R.string.downloadFail));
            }
        } catch (Exception e) {
            // Any exception, for example from a null lexiconPath or a null listFiles result, is
            // only printed, and the row keeps whatever priority it had.
            e.printStackTrace();
        }
    }

    private LexiconOperation lexiconOperation;
    /**
     * The local path is derived from the download URL by LexiconFiles.buildLocalPath and stored in
     * lexiconPath before any transfer starts, so applyLexicon can find the file.
     */
    void downloadLexicon(LexiconInfo item) {
        String lexiconUrl = item.getDownloadUrl();
        HttpDownloader httpGet = new HttpDownloader(context);
        httpGet.setUrl(lexiconUrl);
        lexiconPath = LexiconFiles
                .buildLocalPath(lexiconUrl);
        // A blank path shows the no-SD-card toast and puts the row back instead of downloading.
        if (StringUtils.isBlank(lexiconPath)) {
            showToast(context
                    .getString(R.string.sdcard_not_exists));
            item.setPriority(LexiconFiles.TYPE_0);
            adapter.refreshItem(cityList.indexOf(item));
            return;
        }
        if (!httpGet.isRunning()) {
            httpGet.download(
                    lexiconUrl, lexiconPath);
        }
    }

    // Initializer
    
    private void initViews() {
        // Binds the adapter and reads lexiconName, both of which initData sets, so it must run
        // after initData.
        refreshView = (PointRefresh) findViewById(R.id.pointRefresh_lexicon_refresh);
        refreshView.setListener(refreshListener);
        listView = (XListView) findViewById(R.id.xListView_city_lexicon);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        adapter.setListener(adapterCallback);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        titleView = (TextView) findViewById(R.id.text_title);
        // The title joins the local-lexicon label and the province name with a hyphen, so a
        // province named Hunan gives "<label>-Hunan".
        titleView.setText(context.getString(R.string.loacl_lexicon) + "-" + lexiconName);
    }
    
    private void initData() {
        initReceiver();
        Intent intent = getIntent();

        if (intent != null) {
            if (intent != null) {
                // The province is expected under the extra key "WordName"; without it, every later
                // field in this method stays null.
                province = (Province) intent.getParcelableExtra("WordName");
                if (province == null) {
                    return;
                }
            }
            lexiconCode = province.getCode();
            lexiconName = province.getName();
            cityList = new ArrayList();
            adapter = new LexiconAdapter(context, cityList);
            // An existing LexiconOperation from peekInstance is reused; getInstance is called only
            // when that yields null.
            lexiconOperation = LexiconOperation.peekInstance();
            if (lexiconOperation == null) {
                lexiconOperation = LexiconOperation.getInstance();
            }
        }
    }
    
    private void initReceiver() {
        // The receiver object is created once and reused, but register runs on every call;
        // onDestroy is where it is unregistered.
        if (resultReceiver == null) {
            resultReceiver = new HttpResultBroadReceiver(context, resultListener);
        }
        resultReceiver.register();
    }
    
    public void imageBackOnClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow(false);
        setContentView(R.layout.activity_citity_lexicon);
        initData();
        initViews();
        startCityLoad();
        // Runs right after the load request, so if cityList is still empty the refresh view is
        // shown and its animation is started below.
        refreshList();
        if (refreshView.getVisibility() == View.VISIBLE) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultReceiver != null) {
            resultReceiver.unregister();
        }
    }
}
