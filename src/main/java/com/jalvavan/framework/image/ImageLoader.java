package com.jalvavan.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalvavan.framework.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the UI thread. An http(s) or other URL is read with a plain
 * URLConnection (so the JVM's proxy settings apply); anything else is read as a local file path.
 * The view shows the loading image meanwhile and the error image on failure; decoded bitmaps are
 * kept in a small memory cache. A view recycled for another URL before its load ends keeps the
 * newer request.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
    private final Context context;
    private int loadingResource;
    private int errorResource;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void setLoadingImage(int resId) {
        loadingResource = resId;
    }

    public void setErrorImage(int resId) {
        errorResource = resId;
    }

    public void displayImage(final ImageView view, final String url) {
        if (url == null || url.length() == 0) {
            requests.remove(view);
            setResource(view, errorResource);
            return;
        }
        Bitmap cached = cache.get(url);
        requests.put(view, url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        setResource(view, loadingResource);
        final int error = errorResource;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(requests.get(view))) {
                            return;
                        }
                        requests.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            setResource(view, error);
                        }
                    }
                });
            }
        });
    }

    private void setResource(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    private Bitmap load(String url) {
        if (!url.contains("://")) {
            return BitmapFactory.decodeFile(url);
        }
        InputStream in = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ImageLoader", "load " + url, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
    }
}
