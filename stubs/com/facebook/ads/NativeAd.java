// Stand-in for the ad network's native ad: it has no ad, so loadAd reports "no fill" through the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class NativeAd implements Ad {

    private static final String TAG = "NativeAd";

    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The answer is posted on the main looper, as a network answer would arrive.
     */
    @Override
    public void loadAd() {
        Log.d(TAG, "no ad for placement " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        adListener = null;
    }

    /**
     * Null while no ad is loaded, and the stand-in never loads one; so are the title and subtitle.
     */
    public Image getAdCoverImage() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    /**
     * Without an ad there are no clicks to track, so nothing is registered.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
