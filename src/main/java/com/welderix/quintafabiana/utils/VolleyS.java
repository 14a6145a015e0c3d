/*
 * Lazily creates a single VolleyS, yet getRequestQueue builds and starts a new RequestQueue on
 * every call. Each queue has its own 10 MB (10485760-byte) disk cache in the app cache directory
 * and a network layer backed by HttpURLConnection.
 */
package com.welderix.quintafabiana.utils;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class VolleyS {
    private static VolleyS mVolleyS = null;

    public static synchronized VolleyS getInstance() {
        if (mVolleyS == null) {
            mVolleyS = new VolleyS();
        }
        return mVolleyS;
    }

    public RequestQueue getRequestQueue(Context context) {
        int cacheSize = 10 * 1024 * 1024;

        Cache cache = new DiskBasedCache(context.getCacheDir(), cacheSize);

        BasicNetwork network = new BasicNetwork(new HurlStack());

        RequestQueue mRequestQueue = new RequestQueue(cache, network);

        // start launches the queue's cache and network dispatcher threads, which keep running
        // until the queue is stopped.
        mRequestQueue.start();

        return mRequestQueue;
    }
}
