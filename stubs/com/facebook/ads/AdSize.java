// Stand-in for the ad network's client: the banner size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
