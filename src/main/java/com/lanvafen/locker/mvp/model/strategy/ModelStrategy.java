/*
 * Contract for loading list data: onCreate supplies the context, model and callback, loadData may
 * then run repeatedly, stopLoadData cancels work in flight, and onDestroy releases everything.
 */
package com.lanvafen.locker.mvp.model.strategy;

import android.content.Context;

import com.lanvafen.locker.mvp.model.ListDataModel;

/**
 * 用于加载数据的策略。
 * 在RecyclerDataModel初始化时传入对应的策略实现类，由RecyclerDataModel代理调用加载数据，
 * 加载结果通过Callback回调。
 */
public interface ModelStrategy<DataType extends ListDataModel> {

    void loadData(int loadType);

    void onCreate(Context context, DataType model, Callback callback);

    void onDestroy();

    void stopLoadData();

    interface Callback {

        /**
         * Reports the removal of totalCount items starting at startPos.
         */
        void onDataClear(int startPos, int totalCount);

        void onDataLoadFailed(int loadType, String msg);

        void onDataLoaded(int loadType);
    }
}
