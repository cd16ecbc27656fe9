/*
 * Keeps one process-wide Volley request queue and image loader. getInstance creates the single
 * instance on first use with the context given then; later calls get that same instance whatever
 * context they pass. The queue is built lazily and started at once. The image loader shares it and
 * adds a small in-memory bitmap cache.
 */
package com.taldadex.wasspmessage.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class RequestManager {

    private static Context context;
    private static RequestManager instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context){
        // Sets the static context first, because getRequestQueue needs it for the cache directory.
        this.context = context;
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so two threads cannot both see null and build separate instances.
     */
    public static synchronized RequestManager getInstance(Context context){
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue(){
        if(requestQueue == null){
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10*1024*1024); // 10 MB
            BasicNetwork net = new BasicNetwork(new HurlStack());

            requestQueue = new RequestQueue(cache, net);

            requestQueue.start();
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request request){
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader(){
        return imageLoader;
    }
}
