/*
 * request() copies the builder's listener and bodies, then builds a StringRequest whose callbacks
 * forward to that listener. Next it applies the cache mode against the queue's shared cache. With
 * UseCache and a cached body present, the listener gets onSuccess at once on the calling thread,
 * nothing is queued, and the returned NetworkRequest holds no request, so cancelRequest does
 * nothing. In every other case the request joins mQueue and the NetworkRequest can cancel it.
 */
package com.lanvafen.locker.mvp;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * String requests over one Volley queue: doGet()/doPost() give a RequestBuilder, and request()
 * sends it and returns a NetworkRequest that can cancel it.
 */
public class VSHttpHelper {

    private static VSHttpHelper sInstance;
    private final RequestQueue mQueue;

    private VSHttpHelper() {
        mQueue = RequestHelper.getQueue();
    }

    /**
     * One helper per process. It sends over RequestHelper's queue, the process's one Volley queue
     * and disk cache, built on the application context.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new VSHttpHelper();
        }
    }

    /**
     * When init was never called, this builds the helper from the application instance. Being
     * synchronized on the class, like init, stops two threads from creating two helpers.
     */
    public static synchronized VSHttpHelper getInstance() {
        if (sInstance == null) {
            init(App.getInstance());
        }
        return sInstance;
    }

    public RequestBuilder doGet() {
        return new RequestBuilder(Request.Method.GET);
    }

    public RequestBuilder doPost() {
        return new RequestBuilder(Request.Method.POST);
    }

    /**
     * UseCache answers from the queue's cache when it holds the response, else from the network;
     * Refresh always asks the network and caches the answer; NoCache asks the network and caches
     * nothing.
     */
    public enum SimpleCacheControl {
        UseCache, Refresh, NoCache
    }

    public interface OnNetEventListener {
        void onSuccess(String result);

        void onFailure(String errorMsg);
    }

    /**
     * Wraps the queued request, or null when the answer came from the cache.
     */
    public static class NetworkRequest {
        private final Request<?> mRequest;

        NetworkRequest(Request<?> request) {
            mRequest = request;
        }

        /**
         * The listener is not called once the request is cancelled.
         */
        public void cancelRequest() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    /**
     * An inner class, so every builder sends through the owning helper's mQueue. Each setter only
     * stores its value and returns this for chaining; nothing is read until request() runs.
     */
    public class RequestBuilder {
        private final int mMethod;
        private String mUrl;
        private HashMap<String, String> mBodies;
        private OnNetEventListener mListener;
        /**
         * With no cacheControl call, a builder answers from the cache when it can.
         */
        private SimpleCacheControl mCacheControl = SimpleCacheControl.UseCache;

        RequestBuilder(int method) {
            mMethod = method;
        }

        public RequestBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder bodies(HashMap<String, String> bodies) {
            mBodies = bodies;
            return this;
        }

        public RequestBuilder listener(OnNetEventListener listener) {
            mListener = listener;
            return this;
        }

        public RequestBuilder cacheControl(SimpleCacheControl cacheControl) {
            mCacheControl = cacheControl;
            return this;
        }

        public NetworkRequest request() {
            // Copied into finals for the anonymous callbacks, so a later listener() or bodies()
            // call on this builder leaves an already sent request unchanged.
            final OnNetEventListener listener = mListener;
            final HashMap<String, String> bodies = mBodies;
            StringRequest request = new StringRequest(mMethod, mUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        // onFailure receives the VolleyError's toString, its class name plus any
                        // message, not a server response body.
                        listener.onFailure(error.toString());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley encodes this map as the form body of body-carrying methods such as
                    // POST.
                    return bodies;
                }
            };
            // UseCache and Refresh both let Volley store the response; only NoCache turns that
            // off.
            request.setShouldCache(mCacheControl != SimpleCacheControl.NoCache);

            Cache cache = mQueue.getCache();
            if (mCacheControl == SimpleCacheControl.UseCache) {
                // The cache is keyed by the request's cache key, so a hit needs the same key
                // Volley would have stored under.
                Cache.Entry entry = cache.get(request.getCacheKey());
                if (entry != null && entry.data != null) {
                    String result;
                    try {
                        // The charset comes from the cached Content-Type header. An unknown
                        // charset name falls back to the platform default in the catch below.
                        result = new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders));
                    } catch (UnsupportedEncodingException e) {
                        result = new String(entry.data);
                    }
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                    // Returning here skips the network entirely for a cache hit.
                    return new NetworkRequest(null);
                }
            } else if (mCacheControl == SimpleCacheControl.Refresh) {
                // Expiring the entry fully makes Volley fetch from the network instead of serving
                // the old copy.
                cache.invalidate(request.getCacheKey(), true);
            }
            mQueue.add(request);
            return new NetworkRequest(request);
        }
    }
}
