/*
 * Glide target that puts the loaded drawable on its ImageView. On a failed load it shows a toast
 * through the owning fragment's activity.
 */
package com.lanvafen.locker.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobo.vlocker.R;

class WallpaperImageTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    final WallpaperDetailFragment owner;

    WallpaperImageTarget(WallpaperDetailFragment owner, ImageView view) {
        super(view);
        this.owner = owner;
    }

    @Override
    protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        // The drawable is set as is, without animation handling.
        setDrawable(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The super call keeps the default error-drawable handling before the toast.
        super.onLoadFailed(e, errorDrawable);
        Toast.makeText(owner.getActivity(),R.string.fail,Toast.LENGTH_SHORT).show();
    }
}
