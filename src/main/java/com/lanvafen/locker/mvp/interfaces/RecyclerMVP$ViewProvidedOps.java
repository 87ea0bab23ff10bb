package com.lanvafen.locker.mvp.interfaces;

import android.support.v7.widget.RecyclerView;

// V, 显示相关操作
public interface RecyclerMVP$ViewProvidedOps extends ContextOps {
        /**
         * Display operations the presenter drives. Loading, refresh, no-data and error states each
         * come as a display and dismiss pair.
         */
        void displayLoadingProgressBar();

        void dismissLoadingProgressBar();

        void displayRefreshProgressBar();

        void dismissRefreshProgressBar();

        void displayNoData();

        void dismissNoData();

        void displayErrorView();

        void dismissErrorView();

        void scrollTo(int position, boolean close);

        void setRefreshEnabled(boolean enable);

        RecyclerView getRecyclerView();
}
