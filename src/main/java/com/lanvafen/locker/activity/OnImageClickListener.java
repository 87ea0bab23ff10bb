/*
 * Callback that WallpaperDetailFragment invokes when its second image is tapped.
 */
package com.lanvafen.locker.activity;

interface OnImageClickListener {
    void onImageClicked();
}
