/*
 * Shows remote images in ImageViews using two static maps shared by all loaders: bitmaps by URL,
 * and each view's latest URL. displayImage serves a memory hit at once or queues a download on a
 * three-thread pool. It then posts the bitmap to the main thread, where it is applied only if the
 * view still wants that URL.
 */
package com.tordabex.black_shoes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread into the cache dir, keeps the decoded bitmaps in memory and
 * sets them on their views on the main thread. A failed download leaves the view as it was.
 */
public class ImageLoader {

    private static final Map<String, Bitmap> memoryCache =
            Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /** The last URL asked for each view, so a recycled row does not get an older row's image. */
    private static final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    public void displayImage(final String url, final ImageView imageView) {
        // Registered before any result can come back, so results for earlier requests on this view
        // are rejected.
        imageViews.put(imageView, url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) return;
                // Cached even when the view has moved on, so a later request for this URL needs no
                // download.
                memoryCache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a row asks for A, is recycled and asks for B; when A finishes
                        // the map holds B, so A is not shown.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url) {
        // The cache file is named by the URL's hash code; the response is streamed here and then
        // decoded from the file.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            AppUtils.copyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            // decodeFile returns null for undecodable data, which the caller treats like a failed
            // download.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
