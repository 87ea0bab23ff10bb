/*
 * Runs a small state machine of list loads between a RecyclerDataModel and a weakly held view.
 * onCreate stores the context, builds the model through createModel and hands this presenter to
 * it. onAttachView stores the view and calls syncView, and onDetachView drops it while keeping the
 * adapter and model for a later attach. loadData starts a request only from states that allow it,
 * and the model's success and failure callbacks move the state back to Idle or to a failed state.
 * onDestroy releases the adapter, model, view and context.
 */
package com.lanvafen.locker.mvp.presenter;

import android.content.Context;

import com.lanvafen.locker.mvp.GenericRecyclerAdapter;
import com.lanvafen.locker.mvp.interfaces.LoadType;
import com.lanvafen.locker.mvp.interfaces.RecyclerMVP;
import com.lanvafen.locker.mvp.model.ListDataModel;
import com.lanvafen.locker.mvp.model.RecyclerDataModel;

import java.lang.ref.WeakReference;

public abstract class RecyclerPresenter<DataType extends ListDataModel>
        implements RecyclerMVP.PresenterModelOps, RecyclerMVP.PresenterViewOps {

    protected static final boolean DEBUG = false;

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    /**
     * A weak reference does not keep the attached view alive; getView yields null once it is
     * detached or collected.
     */
    protected WeakReference<? extends RecyclerMVP.ViewProvidedOps> mView;

    protected GenericRecyclerAdapter<DataType> mAdapter;

    protected RecyclerDataModel<DataType> mModel;

    /**
     * Starts Idle and is set to null by onDestroy.
     */
    protected State mState = State.Idle;

    /**
     * The default throws, so every subclass must override it; onCreate calls it once.
     */
    protected RecyclerDataModel<DataType> createModel(){
        throw new UnsupportedOperationException("createModel() must be overridden!");
    }

    @Override
    public Context getActivityContext() {
        return mContext;
    }

    public GenericRecyclerAdapter<DataType> getAdapter() {
        return mAdapter;
    }

    @Override
    public Context getApplicationContext() {
        // Null before onCreate or after onDestroy, since mContext is null then.
        Context ctx = null;
        try {
            ctx = mContext.getApplicationContext();
        }catch (NullPointerException e){}
        return ctx;
    }

    @SuppressWarnings("unchecked")
    public <T extends RecyclerMVP.ModelProvidedOps> T getModel() {
        return (T) mModel;
    }

    public State getState() {
        return mState;
    }

    @SuppressWarnings("unchecked")
    public <T extends RecyclerMVP.ViewProvidedOps> T getView() {
        // Null when no view was ever attached, after onDetachView, or after the view was
        // collected.
        T t = null;
        try {
            t = (T) mView.get();
        }catch (NullPointerException e){}
        return t;
    }

    @Override
    public boolean hasMoreToLoad() {
        return mModel.hasMoreDataToLoad();
    }

    // action: 0 refresh, 1 load data, 3 load more
    @Override
    public void loadData(int action) {
        // Traced cases: Idle with LOAD_MORE_DATA becomes LoadMore and requests; Refresh with
        // REFRESH_DATA requests again; LoadData with REFRESH_DATA matches neither branch and is
        // ignored; LoadMore with LOAD_MORE_DATA is ignored. From an allowed state, an unknown
        // action leaves the state unchanged but still calls the model.
        if (mState == State.Idle
                || mState == State.LoadDataFailed
                || mState == State.LoadMoreFailed
                || mState == State.RefreshFailed
                || (mState == State.Refresh && action == LoadType.REFRESH_DATA)) {
            if (action == LoadType.REFRESH_DATA) {
                mState = State.Refresh;
            } else if (action == LoadType.LOAD_DATA) {
                mState = State.LoadData;
            } else if (action == LoadType.LOAD_MORE_DATA) {
                mState = State.LoadMore;
            }
            mModel.loadData(action);
        }
        // A refresh replaces a running load-more. This cannot fire after the first branch, which
        // already set Refresh for a REFRESH_DATA action.
        if (mState == State.LoadMore && action == LoadType.REFRESH_DATA) {
            mState = State.Refresh;
            mModel.loadData(action);
        }
    }

    @Override
    public void onAttachView(RecyclerMVP.ViewProvidedOps mvc) {
        mView = new WeakReference<>(mvc);
        syncView();
    }

    @Override
    public void onCreate(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null!");
        }
        mContext = context;
        mModel = createModel();
        if (mModel == null) {
            throw new NullPointerException("mModel must not be null!");
        }
        // The model is given this presenter only after the null check, so a null createModel
        // result fails here.
        mModel.onCreate(this);
    }

    @Override
    public void onDataLoadFailed(int action,String errorMessage){
        // An unknown action leaves the state unchanged.
        if (action == LoadType.REFRESH_DATA) {
            mState = State.RefreshFailed;
        } else if (action == LoadType.LOAD_DATA) {
            mState = State.LoadDataFailed;
        } else if (action == LoadType.LOAD_MORE_DATA) {
            mState = State.LoadMoreFailed;
        }
    }

    @Override
    public void onDataLoaded(int action) {
        // Any success, whatever the action, returns to Idle, so the next loadData is accepted.
        mState = State.Idle;
    }

    @Override
    public void onDestroy() {
        // Requires an earlier onCreate, since mModel is used without a null check.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mModel.onDestroy();
        mView = null;
        mState = null;
        mContext = null;
        mModel = null;
        mAdapter = null;
    }

    @Override
    public void onDetachView() {
        // Keeps the adapter and model, so a later onAttachView resumes through syncView with the
        // loaded data and current state.
        if (mAdapter != null) {
            mAdapter.setHeader(null);
            mAdapter.setFooter(null);
        }
        mView = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    protected void setAdapter(GenericRecyclerAdapter<DataType> adapter) {
        mAdapter = adapter;
    }


    /**
     * 同步当前和View状态，一般在onAttachView调用后执行
     * */
    protected abstract void syncView();

    /**
     * 用来描述各种动作触发的View状态
     * */
    public enum State {
        Idle,
        Refresh,
        LoadData,
        LoadMore,
        RefreshFailed,
        LoadDataFailed,
        LoadMoreFailed
    }
}
