/*
 * Splits a paged list screen into model, presenter and view contracts. The model loads data for a
 * loadType and reports success, failure, clears and item changes through PresenterModelOps. The
 * presenter takes calls from the view through PresenterViewOps and drives the view through
 * ViewProvidedOps. PresenterModelOps and ViewProvidedOps both extend ContextOps, so the model and
 * the presenter can each get a Context from the side they hold. The model's data type is bound to
 * ListDataModel.
 */
package com.lanvafen.locker.mvp.interfaces;

import android.support.v7.widget.RecyclerView;

import com.lanvafen.locker.mvp.model.ListDataModel;
import com.lanvafen.locker.mvp.model.strategy.ModelStrategy;

/**
 * The paged list's MVP contracts: model, presenter and view operations.
 */
public interface RecyclerMVP {

    //M, 数据相关
    /**
     * Model contract for a paged list. Its onCreate receives a PresenterModelOps for callbacks.
     */
    public interface ModelProvidedOps<DataType extends ListDataModel> extends ModelOps<PresenterModelOps> {
        ModelStrategy<DataType> getModelStrategy();

        /**
         * loadType takes the LoadType constants, and onDataLoaded and onDataLoadFailed carry a
         * loadType as well.
         */
        void loadData(int loadType);

        void stopLoadData();

        DataType getModel();

        /**
         * Reports to the presenter whether another page remains, and
         * PresenterViewOps.hasMoreToLoad exposes this to the view side.
         */
        boolean hasMoreDataToLoad();
    }

    public interface PresenterModelOps extends ContextOps {
        void onDataLoaded(int loadType);

        void onDataLoadFailed(int loadType, String errorMessage);

        /**
         * Describes cleared items as a range, given by a start position and a count.
         */
        void onDataClear(int startPos, int totalCount);

        void onItemChanged(int position);
    }

    //MVP, 设置各自的职责
    public interface PresenterViewOps extends PresenterOps<ViewProvidedOps> {
        void loadFirstPageData();

        void loadData(int loadType);

        boolean hasMoreToLoad();

        void onResume();

        void onPause();
    }

    // V, 显示相关操作
    public interface ViewProvidedOps extends ContextOps {
        void displayLoadingProgressBar();

        void dismissLoadingProgressBar();

        void displayRefreshProgressBar();

        void dismissRefreshProgressBar();

        void displayNoData();

        void dismissNoData();

        void displayErrorView();

        void dismissErrorView();

        void scrollTo(int position, boolean smooth);

        void setRefreshEnabled(boolean enable);

        /**
         * Gives the presenter direct access to the list widget.
         */
        RecyclerView getRecyclerView();
    }
}
