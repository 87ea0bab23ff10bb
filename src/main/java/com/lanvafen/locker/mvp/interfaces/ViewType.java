/*
 * Integer view-type codes for list items; TYPE_UNKNOWN is -99, outside the 1000-range codes.
 */
package com.lanvafen.locker.mvp.interfaces;

public interface ViewType {
    int TYPE_WALLPAPER_NORMAL_ITEM = 1000;
    int TYPE_INSTALL_WALL_PAPER_AD_ITEM = 1009;
    int TYPE_FACEBOOK_ITEM = 1010;
    int TYPE_UNKNOWN = -99;
}
