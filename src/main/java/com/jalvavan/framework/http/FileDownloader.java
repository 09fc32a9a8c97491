package com.jalvavan.framework.http;

import android.content.Context;

/**
 * The skin screens' name for HttpDownloader.
 */
public class FileDownloader extends HttpDownloader {
    public FileDownloader(Context context) {
        super(context);
    }

    public boolean isDownloading() {
        return isRunning();
    }
}
