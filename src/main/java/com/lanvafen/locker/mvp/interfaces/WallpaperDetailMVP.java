/*
 * Declares the wallpaper detail screen's contracts and two Parceler-annotated argument types.
 * Arguments carries the item list, the starting index and an optional PageArgument, and
 * PageArgument holds a url and a VSPage. The wrappers in this package write and read exactly these
 * public fields. The model and presenter-model contracts reuse the RecyclerMVP ones unchanged. The
 * presenter adds wallpaper setup, activity-result handling and attaching the detail view.
 */
package com.lanvafen.locker.mvp.interfaces;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.lanvafen.locker.mvp.OnWallpaperSetupListener;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSPage;

import java.util.List;

import org.parceler.Parcel;

/**
 * The wallpaper detail's MVP contracts and the arguments it is opened with.
 */
public interface WallpaperDetailMVP {

    @Parcel
    public class Arguments<T extends VSCommonItem> {
        public List<T> items = null;
        public int currentIndex;
        @Nullable
        public PageArgument pageArgument = null;

        /**
         * The no-argument constructor is the one the parcel wrapper's read uses before it sets the
         * fields.
         */
        public Arguments() {

        }

        public Arguments(List<T> items, int currentIndex, PageArgument arg) {
            if (items == null) {
            throw new NullPointerException();
            }
            this.items = items;
            this.currentIndex = currentIndex;
            this.pageArgument = arg;
        }
    }

    // M - Model
    public interface ModelProvidedOps extends RecyclerMVP.ModelProvidedOps {
    }

    @Parcel
    public class PageArgument {
        public String url;
        public VSPage page;

        /**
         * Used by the parcel wrapper's read, which then assigns page and url directly.
         */
        public PageArgument() {
        }

        public PageArgument(@NonNull String url, @NonNull VSPage page) {
            if (url == null || page == null) {
            throw new NullPointerException();
            }

            this.url = url;
            this.page = page;
        }
    }

    //MVP
    public interface PresenterModelOps extends RecyclerMVP.PresenterModelOps {

    }

    /**
     * Detail presenter. This onAttachView overload takes the detail view, alongside the inherited one
     * that takes RecyclerMVP.ViewProvidedOps.
     */
    public interface PresenterViewOps extends RecyclerMVP.PresenterViewOps {
        void setupWallpaper(OnWallpaperSetupListener listener);

        /**
         * This overload takes the detail view and sits alongside the inherited onAttachView that
         * takes RecyclerMVP.ViewProvidedOps.
         */
        void onAttachView(ViewProvidedOps viewProvidedOps);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * This view extends only ContextOps, not RecyclerMVP.ViewProvidedOps, and exposes a pager and
     * a fragment manager instead of a RecyclerView.
     */
    public interface ViewProvidedOps extends ContextOps {
        ViewPager getViewPager();

        FragmentManager getActivityFragmentManager();

        void showSetUpBtnLayout();
    }
}
