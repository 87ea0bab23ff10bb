/*
 * Shows wallpaper thumbnails through RecyclerFragmentPresenter and opens a detail screen when one
 * is tapped. The presenter registers itself as the adapter's click listener on every syncView and
 * clears it on detach. A click filters the loaded list down to normal wallpaper items, maps the
 * tapped position into that filtered list, logs an analytics event and starts
 * WallpaperDetailActivity. The nested Builder makes the shared builder chain produce this
 * presenter.
 */
package com.lanvafen.locker.mvp.presenter;

import android.content.Intent;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.activity.WallpaperDetailActivity;
import com.lanvafen.locker.mvp.GenericRecyclerAdapter;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.interfaces.ViewType;
import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailPresenter extends RecyclerFragmentPresenter<VSHttpListData> implements GenericRecyclerAdapter.OnAdapterItemClickListener {

    protected ThumbnailPresenter(Builder builder) {
        super(builder);
    }

    @Override
    public void onDetachView() {
        super.onDetachView();
        try {
            getAdapter().setOnAdapterItemClickListener(null);
        }catch (NullPointerException e){}
    }

    @Override
    public void onItemClick(int position) {
        try {
            VSHttpListData data = (VSHttpListData) getModel().getModel();
            WallpaperDetailMVP.PageArgument pageArgument = new WallpaperDetailMVP.PageArgument(getUrl(),data.getVSPage());
            List list = data.getItemList();
            List wallpaperItems = new ArrayList<>();
            int offset = 0;
            if (list != null) {
                for (int i = 0;i < list.size(); i++) {
                    VSCommonItem commonItem = (VSCommonItem) list.get(i);
                    if (commonItem.css == ViewType.TYPE_WALLPAPER_NORMAL_ITEM) {
                        wallpaperItems.add(commonItem);
                    } else {
                        // Only non-wallpaper items before the tapped position shift its index;
                        // later ones are skipped.
                        offset = i < position ? offset + 1 : offset;
                    }
                }
            }
            WallpaperDetailMVP.Arguments arguments = new WallpaperDetailMVP.Arguments(wallpaperItems,position - offset,pageArgument);
            AnalyticsTracker.logEvent(getActivityContext(), "HSLS03");
            Intent intent = WallpaperDetailActivity.newIntent(getActivityContext(), arguments);
            getActivityContext().startActivity(intent);
        }catch (NullPointerException e){}
    }

    @Override
    protected void syncView() {
        super.syncView();
        try {
            // Set after super has installed the adapter on the view; onDetachView removes it
            // again.
            getAdapter().setOnAdapterItemClickListener(this);
        }catch (NullPointerException e){}
    }

    /**
     * Inherited setters return the base Builder type, but build() dispatches here at run time, so
     * a chain ending in build() still creates a ThumbnailPresenter.
     */
    public static class Builder extends RecyclerFragmentPresenter.Builder {

        @Override
        public ThumbnailPresenter build(){
            return new ThumbnailPresenter(this);
        }
    }
}
