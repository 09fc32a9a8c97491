package com.jalvavan.framework.http;

import android.content.Context;

import com.jalvavan.framework.http.entity.HttpRequestEntity;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultBroadReceiver;
import com.jalvavan.framework.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

/**
 * Base of the app's HTTP APIs. A request runs on a worker thread and its result is broadcast to
 * every registered HttpResultBroadReceiver under this api's nodeId; the body is the tag of
 * onSuccessWithTag. Non-2xx answers go to onFailure, network and IO errors to onError.
 */
public abstract class BaseHttpApi {
    static final int TIMEOUT = 15000;
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger SERIAL = new AtomicInteger();

    protected Context context;
    private final String nodeId;
    private volatile boolean cancelled;

    public BaseHttpApi(Context context) {
        this.context = context;
        this.nodeId = getClass().getName() + "#" + SERIAL.incrementAndGet();
    }

    /** The identity of this api's results: a fresh api for the same URL has another one. */
    public String getNodeId() {
        return nodeId;
    }

    protected boolean sendRequest(String url, NameValuePair... params) {
        return sendRequest(new HttpRequestEntity(url), params);
    }

    /** Posts params as form fields (a GET when there are none); returns at once. */
    protected boolean sendRequest(final HttpRequestEntity entity, final NameValuePair... params) {
        EXECUTOR.execute(new RequestRunnable(this, entity, params));
        return true;
    }

    void execute(HttpRequestEntity entity, NameValuePair[] params) {
        int event;
        String body = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (params != null && params.length > 0) {
                    byte[] form = encodeForm(params).getBytes("UTF-8");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(form.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(form);
                    out.close();
                }
                int code = conn.getResponseCode();
                if (code / 100 == 2) {
                    body = readText(conn.getInputStream());
                    event = HttpResultBroadReceiver.SUCCESS;
                } else {
                    log("HTTP " + code + " from " + entity.getUrl());
                    event = HttpResultBroadReceiver.FAILURE;
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            logException(e);
            event = HttpResultBroadReceiver.ERROR;
        }
        if (!cancelled) {
            HttpResultBroadReceiver.send(context, event, nodeId, body, 0, 0,
                    new HttpResult(entity.getPagingParam()));
        }
    }

    private static String encodeForm(NameValuePair[] params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Results of requests still running are dropped. */
    public void cancel() {
        cancelled = true;
    }

    /** Nothing is queued per id here: each request and download ends by itself. */
    public void removeTask(int id) {
    }

    protected void log(String msg) {
        LogUtils.logInfo(getClass().getSimpleName(), msg);
    }

    protected void logException(Exception e) {
        LogUtils.logException(getClass().getSimpleName(), e);
    }
}
