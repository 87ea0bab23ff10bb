// Stand-in for the ad network's client: an ad that can be loaded and destroyed.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
