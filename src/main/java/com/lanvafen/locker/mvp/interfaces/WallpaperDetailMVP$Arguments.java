package com.lanvafen.locker.mvp.interfaces;

import android.support.annotation.Nullable;

import com.lanvafen.locker.mvp.data.VSCommonItem;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WallpaperDetailMVP$Arguments<T extends VSCommonItem> {
        public List<T> items = null;
        public int currentIndex;
        @Nullable
        public WallpaperDetailMVP$PageArgument pageArgument = null;

        public WallpaperDetailMVP$Arguments() {

        }

        /**
         * items must not be null, but currentIndex and arg are stored unchecked. The no-arg
         * constructor leaves items null.
         */
        public WallpaperDetailMVP$Arguments(List<T> items, int currentIndex, WallpaperDetailMVP$PageArgument arg) {
            if (items == null) {
                throw new NullPointerException();
            }
            this.items = items;
            this.currentIndex = currentIndex;
            this.pageArgument = arg;
        }
}
