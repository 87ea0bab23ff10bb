package com.lanvafen.locker.mvp.presenter;

/**
 * 用来描述各种动作触发的View状态
 * */
public enum RecyclerPresenter$State {
    /**
     * Both the initial state and the state after any successful load.
     */
    Idle,
    Refresh,
    LoadData,
    LoadMore,
    RefreshFailed,
    LoadDataFailed,
    LoadMoreFailed
}
