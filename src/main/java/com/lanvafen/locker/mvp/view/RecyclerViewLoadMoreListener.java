/*
 * Asks a presenter for the next page when scrolling stops with the last item in view. onScrolled
 * records the last visible adapter position after each scroll. onScrollStateChanged compares that
 * position with the item count once the list goes idle. The presenter is held through a
 * WeakReference, so the listener does not keep it alive, and a cleared reference simply skips the
 * load.
 */
package com.lanvafen.locker.mvp.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lanvafen.locker.mvp.interfaces.LoadType;
import com.lanvafen.locker.mvp.interfaces.RecyclerMVP;

import java.lang.ref.WeakReference;

public class RecyclerViewLoadMoreListener<Presenter extends RecyclerMVP.PresenterViewOps> extends RecyclerView.OnScrollListener {
    // These values are dealing with recyclerView layoutManager.findLastVisibleItemPosition()
    private static final int LAYOUT_TYPE_UNKNOWN = 0;
    private static final int LAYOUT_TYPE_LINEAR = 1;
    private static final int LAYOUT_TYPE_GRID = 2;
    private static final boolean DEBUG = false;
    private String TAG = RecyclerViewLoadMoreListener.class.getSimpleName();
    /**
     * get() returns null once the presenter has been collected; the resulting NullPointerException
     * is caught in onScrollStateChanged.
     */
    private WeakReference<Presenter> mPresenter;
    private int mLayoutType = LAYOUT_TYPE_UNKNOWN;
    /**
     * Starts at 0 and is refreshed only by onScrolled.
     */
    private int mLastVisibleItemPosition;

    public RecyclerViewLoadMoreListener(Presenter presenter) {
        mPresenter = new WeakReference<>(presenter);
    }

    /**
     * With 20 items, the load fires when the list comes to rest with position 19 or later recorded
     * and the presenter reports more to load. An empty list is skipped by the visible-child check.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new NullPointerException("layoutManager must not be null!");
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();


        if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && mLastVisibleItemPosition >= totalItemCount - 1 && mPresenter != null) {
            try {
                RecyclerMVP.PresenterViewOps presenter = mPresenter.get();
                if (presenter.hasMoreToLoad()) {

                    Log.d(TAG, TAG + "->onScrollStateChanged() load more data");
                    presenter.loadData(LoadType.LOAD_MORE_DATA);
                }
            } catch (NullPointerException e) {

            }

        }
    }

    /**
     * Throws when the RecyclerView has no layout manager, since the last visible position cannot
     * be found without one.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager == null) {
            throw new NullPointerException("layoutManager must not be null!");
        }

        // The manager type is detected on the first scroll and cached. A manager swapped in later
        // is still cast using that first result.
        if (mLayoutType == LAYOUT_TYPE_UNKNOWN) {
            if (layoutManager instanceof LinearLayoutManager) {
                mLayoutType = LAYOUT_TYPE_LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                mLayoutType = LAYOUT_TYPE_GRID;
            } else {
                // Any manager outside the LinearLayoutManager family is rejected here.
                throw new RuntimeException("Unsupported layout type!");
            }
        }
        switch (mLayoutType) {
            case LAYOUT_TYPE_LINEAR:
                // findLastVisibleItemPosition yields RecyclerView.NO_POSITION (-1) when nothing is
                // visible.
                mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case LAYOUT_TYPE_GRID:
                mLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
        }
    }

}
