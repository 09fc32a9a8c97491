package com.jalvavan.framework.http;

/** Runs one download on a worker thread. */
class DownloadRunnable implements Runnable {
    private final HttpDownloader downloader;
    private final String url;
    private final String localPath;

    DownloadRunnable(HttpDownloader downloader, String url, String localPath) {
        this.downloader = downloader;
        this.url = url;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        downloader.run(url, localPath);
    }
}
