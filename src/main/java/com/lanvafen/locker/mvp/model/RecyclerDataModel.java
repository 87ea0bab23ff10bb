/*
 * Connects a list model and an optional loading strategy to a presenter. onCreate stores the
 * presenter and hands the strategy the activity context, the model and this object as its
 * callback, so it must run before loadData. The strategy's clear, loaded and failed reports are
 * then relayed to the presenter, and they are dropped while no presenter is set. onDestroy tears
 * all of this down.
 */
package com.lanvafen.locker.mvp.model;

import com.lanvafen.locker.mvp.interfaces.RecyclerMVP;
import com.lanvafen.locker.mvp.model.strategy.ModelStrategy;

public class RecyclerDataModel<DataType extends ListDataModel> implements RecyclerMVP.ModelProvidedOps<DataType>, ModelStrategy.Callback {

    protected final static boolean DEBUG = false;
    protected final String TAG = this.getClass().getSimpleName();
    private RecyclerMVP.PresenterModelOps mPresenter;
    private DataType mModel;
    private ModelStrategy<DataType> mModelStrategy;

    /**
     * The model is required, but the strategy may be null, in which case loadData and stopLoadData
     * do nothing.
     */
    public RecyclerDataModel(DataType model, ModelStrategy<DataType> strategy) {
        if (model == null) throw new NullPointerException("model must not be null!");
        this.mModel = model;
        this.mModelStrategy = strategy;
    }

    @Override
    public DataType getModel() {
        return this.mModel;
    }

    @Override
    public ModelStrategy<DataType> getModelStrategy() {
        return this.mModelStrategy;
    }

    /**
     * Unchecked cast to whatever presenter subtype the caller expects, so a wrong type fails with
     * ClassCastException where the result is used.
     */
    protected <T extends RecyclerMVP.PresenterModelOps> T getPresenter() {
        return (T) mPresenter;
    }

    @Override
    public boolean hasMoreDataToLoad() {
        return mModel.hasMoreToLoad();
    }

    @Override
    public void loadData(int loadType) {
        if (mModelStrategy != null) {
            mModelStrategy.loadData(loadType);
        }
    }

    @Override
    public void onCreate(RecyclerMVP.PresenterModelOps presenter) {
        // A presenter is required because the strategy is given the presenter's activity context
        // in the next step.
        if (presenter == null) throw new NullPointerException("presenter must not be null!");
        this.mPresenter = presenter;
        if (mModelStrategy != null) {
            mModelStrategy.onCreate(mPresenter.getActivityContext(), this.mModel, this);
        }
    }

    @Override
    public void onDataClear(int startPos, int totalCount) {
        if (mPresenter != null) {
            mPresenter.onDataClear(startPos, totalCount);
        }
    }

    @Override
    public void onDataLoadFailed(int loadType, String msg) {
        if (mPresenter != null) {
            mPresenter.onDataLoadFailed(loadType, msg);
        }
    }

    @Override
    public void onDataLoaded(int loadType) {
        if (mPresenter != null) {
            mPresenter.onDataLoaded(loadType);
        }
    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled before model, strategy and presenter are released.
        // Afterwards getModel returns null and hasMoreDataToLoad would throw.
        stopLoadData();
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mModelStrategy != null) {
            mModelStrategy.onDestroy();
        }
        mModel = null;
        mModelStrategy = null;
        mPresenter = null;
    }

    @Override
    public void stopLoadData() {
        if (mModelStrategy != null) {
            mModelStrategy.stopLoadData();
        }
    }

}
