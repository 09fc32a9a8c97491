package com.jalvavan.guangsuimenew.app;

import android.content.Context;

import com.jalvavan.framework.base.ManagerBase;
import com.jalvavan.framework.http.BaseHttpApi;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.guangsuimenew.app.db.TypeRecordDao;
import com.jalvavan.guangsuimenew.app.entity.TypeRecord;
import com.jalvavan.guangsuimenew.app.preference.SundriesPreference;

import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * While the user-improvement plan is on, keeps the typing records (the text picked, the keys typed
 * for it and the input method) in TypeRecordDao and uploads them at most once a day.
 */
public class LexiconDataManager extends ManagerBase {
    private static final long SEND_INTERVAL = 24L * 60 * 60 * 1000;
    private static LexiconDataManager instance;
    private final Context context;
    final TypeRecordDao store;
    final SundriesPreference sundries;
    final TypeRecordSender requestSender;
    private long lastTry;

    private LexiconDataManager(Context context) {
        this.context = context;
        store = new TypeRecordDao(context);
        sundries = SundriesPreference.getInstance(context);
        requestSender = new TypeRecordSender(context);
        new HttpResultBroadReceiver(context, new TypeRecordCallback(this)).register();
    }

    public static synchronized LexiconDataManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new LexiconDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public void saveRecord(String text, String key, String type) {
        if (StringUtils.isBlank(text) || StringUtils.isBlank(key) || !SettingActivity.isUserPlan(context)) {
            return;
        }
        long now = System.currentTimeMillis();
        TypeRecord record = new TypeRecord();
        record.setTime(now);
        record.setText(text);
        record.setKey(key);
        record.setImeType(type);
        record.setFrequency(1);
        store.insertRecord(record);
        if (now - Math.max(sundries.getLastSendTypeRecordTime(), lastTry) > SEND_INTERVAL) {
            lastTry = now;
            new Thread(new TypeRecordUploader(this, store.getAllRecords())).start();
        }
    }

    /** Sends the encoded record file that TypeRecordUploader wrote; TypeRecordCallback gets the reply. */
    void sendRecordFile(String path) {
        try {
            requestSender.send(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
        } catch (IOException e) {
            logException(e);
        }
    }

    static class TypeRecordSender extends BaseHttpApi {
        TypeRecordSender(Context context) {
            super(context);
        }

        void send(String records) {
            sendRequest("http://stats.keyboard-app.example/Mobile_typeRecord",
                    new BasicNameValuePair("data", records));
        }
    }
}
