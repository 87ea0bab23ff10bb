package com.lanvafen.locker.mvp.interfaces;

import android.support.annotation.NonNull;

import com.lanvafen.locker.mvp.data.VSPage;

import org.parceler.Parcel;

@Parcel
public class WallpaperDetailMVP$PageArgument {
        public String url;
        public VSPage page;

        public WallpaperDetailMVP$PageArgument() {
        }

        public WallpaperDetailMVP$PageArgument(@NonNull String url, @NonNull VSPage page) {
            if (url == null || page == null) {
                throw new NullPointerException();
            }

            this.url = url;
            this.page = page;
        }
}
