package com.jalvavan.framework.http;

import android.content.Context;

import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a URL to a local file on a worker thread. Results are broadcast with the URL as
 * nodeId: onProgress while it runs, then onSuccessWithTag (tag = local path) or onError.
 */
public class HttpDownloader {
    /** URLs being downloaded by any instance. */
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<String>());

    protected final Context context;
    private String url;

    public HttpDownloader(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRunning() {
        return url != null && RUNNING.contains(url);
    }

    public void download(String url, String localPath) {
        this.url = url;
        if (url == null || !RUNNING.add(url)) {
            return;
        }
        BaseHttpApi.EXECUTOR.execute(new DownloadRunnable(this, url, localPath));
    }

    void run(String url, String localPath) {
        int event = fetch(url, localPath);
        RUNNING.remove(url);
        send(event, url, localPath, 0, 0);
    }

    private int fetch(String url, String localPath) {
        File file = new File(localPath == null ? "" : localPath);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(BaseHttpApi.TIMEOUT);
                conn.setReadTimeout(BaseHttpApi.TIMEOUT);
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
                }
                long total = conn.getContentLengthLong();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    long lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        long percent = total > 0 ? done * 100 / total : done;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(HttpResultBroadReceiver.PROGRESS, url, null, total, done);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            return HttpResultBroadReceiver.SUCCESS;
        } catch (IOException e) {
            // A partial file would pass for a finished download.
            file.delete();
            return HttpResultBroadReceiver.ERROR;
        }
    }

    private void send(int event, String url, String tag, long total, long progress) {
        HttpResultBroadReceiver.send(context, event, url, tag, total, progress, new HttpResult(null));
    }
}
