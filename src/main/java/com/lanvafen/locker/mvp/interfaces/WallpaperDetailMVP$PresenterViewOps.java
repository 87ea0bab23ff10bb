package com.lanvafen.locker.mvp.interfaces;

import android.content.Intent;

import com.lanvafen.locker.mvp.OnWallpaperSetupListener;

/**
 * Detail presenter. This onAttachView overload takes the detail view, alongside the inherited one
 * that takes RecyclerMVP$ViewProvidedOps.
 */
public interface WallpaperDetailMVP$PresenterViewOps extends RecyclerMVP$PresenterViewOps {
        void setupWallpaper(OnWallpaperSetupListener listener);

        void onAttachView(WallpaperDetailMVP$ViewProvidedOps viewProvidedOps);

        void onActivityResult(int requestCode, int resultCode, Intent data);
}
