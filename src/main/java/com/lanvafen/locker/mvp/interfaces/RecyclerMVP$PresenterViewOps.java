package com.lanvafen.locker.mvp.interfaces;

//MVP, 设置各自的职责
public interface RecyclerMVP$PresenterViewOps extends PresenterOps<RecyclerMVP$ViewProvidedOps> {
        /**
         * Presenter contract used by the view. It adds list loading and resume/pause to the
         * PresenterOps lifecycle.
         */
        void loadFirstPageData();

        void loadData(int loadTpye);

        boolean hasMoreToLoad();

        void onResume();

        void onPause();
}
