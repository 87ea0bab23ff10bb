/*
 * Sends GET string requests through one lazily built Volley queue bound to the Application
 * context. The same ResponseListener is passed as both the success listener and the error
 * listener.
 */
package com.lanvafen.locker.common;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class RequestHelper {


    private static RequestQueue requestQueue;

    public static Request<String> request(String url, ResponseListener<String> responseListener) {

        StringRequest stringRequest = new StringRequest(url, responseListener, responseListener);

        RequestQueue queue = getQueue();
        return queue.add(stringRequest);

    }

    public static Request<String> request(String url, Object tag, ResponseListener<String> responseListener) {

        StringRequest stringRequest = new StringRequest(url, responseListener, responseListener);

        // The tag lets callers cancel this request later through the queue's cancelAll(tag).
        stringRequest.setTag(tag);


        RequestQueue queue = getQueue();
        return queue.add(stringRequest);

    }

    public static RequestQueue getQueue() {
        // Double-checked lazy creation of the queue. App.getInstance must already be set, which
        // holds only after App.onCreate.
        if (requestQueue == null) {
            synchronized(RequestHelper.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(App.getInstance());
                }
            }
        }
        return requestQueue;
    }

}
