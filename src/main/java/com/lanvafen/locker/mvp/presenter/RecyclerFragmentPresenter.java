/*
 * Loads a list over HTTP into a RecyclerView and keeps the view's loading, refresh, error and
 * no-data widgets in step with the load state kept by RecyclerPresenter. A Builder collects the
 * URL, item class, request settings, paging, caching, layout and decoration, and the constructor
 * copies them. The base onCreate calls createModel, which wraps a VSHttpListData and an
 * HttpModelStrategy built from those settings in a RecyclerDataModel. This onCreate then binds a
 * GenericRecyclerAdapter to the model's list. On each view attach, syncView installs the layout
 * manager, decoration and adapter, then replays the current state; the model's onDataLoaded and
 * onDataLoadFailed callbacks update the adapter status and the view.
 */
package com.lanvafen.locker.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.lanvafen.locker.mvp.GenericRecyclerAdapter;
import com.lanvafen.locker.mvp.ViewGeneratorImpl;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.interfaces.LoadType;
import com.lanvafen.locker.mvp.interfaces.RecyclerMVP;
import com.lanvafen.locker.mvp.model.ListDataModel;
import com.lanvafen.locker.mvp.model.RecyclerDataModel;
import com.lanvafen.locker.mvp.model.strategy.HttpModelStrategy;
import com.mobo.vlocker.R;

public class RecyclerFragmentPresenter<T extends ListDataModel> extends RecyclerPresenter<T>{
    private String mUrl;
    private int mRequestMethod = HttpModelStrategy.REQUEST_METHOD_GET;
    private VSHttpListData.PostHandler mPostHandler;
    private HttpModelStrategy.PostRequestProvider mPostRequestProvider;
    /**
     * Guards loadFirstPageData so its LOAD_DATA request is issued at most once per presenter;
     * nothing here sets it back to false.
     */
    private boolean mFirstPageLoaded = false;
    private boolean isMoreThan1Page;
    private boolean isNeedCache;
    /**
     * Read on every syncRecyclerView, so the layout is rebuilt from it each time a view attaches.
     */
    private RecyclerLayoutType mLayoutType;
    private Class<?> mItemClz;
    private RecyclerView.ItemDecoration mItemDecoration;
    private Bundle mBundle;

    protected RecyclerFragmentPresenter(Builder builder) {
        mUrl = builder.mUrl;
        mRequestMethod = builder.mRequestMethod;
        mPostRequestProvider = builder.mPostRequestProvider;
        isMoreThan1Page = builder.isMoreThan1Page;
        isNeedCache = builder.isNeedCache;
        mItemClz = builder.mItemClz;
        mPostHandler = builder.mPostHandler;
        mBundle = builder.mBundle;
        mLayoutType = builder.mLayoutType;
        mItemDecoration = builder.mItemDecoration;

        // Both checks run after copying, so build() with no URL or no item class throws
        // NullPointerException and no presenter is returned.
        if (mUrl == null) {
            throw new NullPointerException("mUrl must not be null!");
        }
        if (mItemClz == null) {
            throw new NullPointerException("mItemClz must not be null!");
        }
        mFirstPageLoaded = false;
    }

    /**
     * True only when a model exists, it holds a list model, and that list has at least one item;
     * syncState uses this to keep rows visible instead of the error view after a failure.
     */
    private boolean hasCacheData() {
        RecyclerMVP.ModelProvidedOps dataModel = getModel();
        return dataModel != null && dataModel.getModel() != null && dataModel.getModel().getListItemCount() > 0;
    }

    /**
     * Only RECYCLER_TYPE_GRID gives a grid; every other type, or no layout type, gives a vertical
     * LinearLayoutManager. The grid manager is built on the application context, the linear one on
     * the activity context.
     */
    private void syncRecyclerView(RecyclerMVP.ViewProvidedOps mvc) {
        RecyclerView rv = mvc.getRecyclerView();
        if (mLayoutType != null){
            if (mLayoutType.type == RecyclerLayoutType.RECYCLER_TYPE_GRID){
                // With gridCount 3, for example, the manager gets 3 columns and the span lookup is
                // given the same count and the adapter, so span sizes are computed against those 3
                // columns.
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),mLayoutType.gridCount);

                GenericRecyclerAdapter.GridLayoutSpanSizeLookup lookup =
                        new GenericRecyclerAdapter.GridLayoutSpanSizeLookup(getAdapter(),
                                mLayoutType.gridCount);
                layoutManager.setSpanSizeLookup(lookup);
                rv.setLayoutManager(layoutManager);
            }else {
                LinearLayoutManager lm = new LinearLayoutManager(getActivityContext());
                rv.setLayoutManager(lm);
            }
        }else {
            LinearLayoutManager lm = new LinearLayoutManager(getActivityContext());
            rv.setLayoutManager(lm);
        }
        // The decoration is added to whatever RecyclerView the attached view supplies, on each
        // call.
        if (mItemDecoration != null) {
            rv.addItemDecoration(mItemDecoration);
        }
        rv.setAdapter(getAdapter());
    }

    /**
     * Passes every request setting from the builder through unchanged. The item class and post
     * handler also go to createVSListData, so the strategy and the list container are configured
     * alike.
     */
    protected HttpModelStrategy createHttpModelStrategy(){
        HttpModelStrategy.Builder builder = new HttpModelStrategy.Builder();
        return builder.setUrl(mUrl)
                .setClass(mItemClz)
                .setRequestMethod(mRequestMethod)
                .setPostRequestProvider(mPostRequestProvider)
                .setNeedCache(isNeedCache)
                .setPostHandler(mPostHandler)
                .setMoreThan1Page(isMoreThan1Page)
                .build();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected RecyclerDataModel<T> createModel(){
        HttpModelStrategy strategy = createHttpModelStrategy();
        VSHttpListData listData = createVSListData();
        return new RecyclerDataModel(listData,strategy);
    }

    /**
     * Builds the list container that the model fills, configured only with the post handler and
     * the item class.
     */
    protected VSHttpListData createVSListData() {
        VSHttpListData.Builder builder = new VSHttpListData.Builder();
        return builder.setPostHandler(mPostHandler)
                .setItemClass(mItemClz)
                .build();
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void loadData(int action) {
        // The base call decides whether a request starts and sets the state; the view updates
        // below then read that state.
        super.loadData(action);
        try {
            // This is reached only while a request runs; a failed state, such as one a load that
            // failed at once left, keeps what onDataLoadFailed showed. Refresh is locked while this
            // holds; only LoadData shows the full loading bar.
            if (getState() == RecyclerPresenter.State.Refresh || getState() == RecyclerPresenter.State.LoadData
                    || getState() == RecyclerPresenter.State.LoadMore){
                // With no view attached, getView returns null and the call on mvc throws; the
                // catch below ends the method, so the request still runs without view updates.
                RecyclerMVP.ViewProvidedOps mvc = getView();
                mvc.setRefreshEnabled(false);
                if (getState() == RecyclerPresenter.State.LoadData) {
                    mvc.displayLoadingProgressBar();
                } else {
                    mvc.dismissLoadingProgressBar();
                }
                mvc.dismissErrorView();
                mvc.dismissNoData();
            }
        }catch (NullPointerException e){}
    }

    /**
     * A second call does nothing, even if the first load failed; later loads must go through
     * loadData.
     */
    @Override
    public void loadFirstPageData() {
        if (!mFirstPageLoaded) {
            mFirstPageLoaded = true;
            loadData(LoadType.LOAD_DATA);
        }
    }

    /**
     * Sets the adapter status and redraws every row. Any exception, such as a null adapter after
     * onDestroy, is swallowed.
     */
    protected void notifyAdapter(int status){
        try {
            getAdapter().setStatus(status);
            getAdapter().notifyDataSetChanged();
        }catch (Exception e){}
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Context context) {
        // super must run first: it creates the model that getModel returns on the next line, and
        // it stores the context.
        super.onCreate(context);

        RecyclerMVP.ModelProvidedOps model = getModel();
        ViewGeneratorImpl generator = new ViewGeneratorImpl();
        GenericRecyclerAdapter<T> adapter = new GenericRecyclerAdapter<>(context,generator);
        setAdapter(adapter);
        // The adapter is handed the model's list object at creation, before any data has loaded.
        adapter.setData((T) model.getModel());
    }

    @Override
    public void onDataClear(int startPos,int totalCount) {
        try {
            // The whole adapter switches to loading status and is redrawn, whatever range was
            // cleared.
            notifyAdapter(GenericRecyclerAdapter.STATUS_LOADING);
        }catch (Exception e){}
    }

    @Override
    public void onDataLoadFailed(int action,String errorMessage) {
        // super records the failed state first, so a view attached later replays it through
        // syncState.
        super.onDataLoadFailed(action,errorMessage);
        try {
            // The toast and the adapter's error status come before getView, so they still happen
            // with no view attached. Only the view updates are then skipped through the catch.
            Toast.makeText(getActivityContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            notifyAdapter(GenericRecyclerAdapter.STATUS_ERROR);

            RecyclerMVP.ViewProvidedOps mvc = getView();
            mvc.setRefreshEnabled(true);
            mvc.dismissLoadingProgressBar();
            mvc.dismissErrorView();
            mvc.dismissRefreshProgressBar();
            RecyclerMVP.ModelProvidedOps model = getModel();
            ListDataModel data = model.getModel();

            // For example, a failed load-more over 20 loaded rows leaves the error view hidden and
            // keeps the rows; with an empty list the full error view is shown.
            if (data == null || data.getListItemCount() <= 0) {
                mvc.displayErrorView();
            }else {
                mvc.dismissErrorView();
            }
        }catch (Exception e){}
    }

    @Override
    public void onDataLoaded(int action) {
        // super returns the state to Idle before the view is reset.
        super.onDataLoaded(action);
        try {
            notifyAdapter(GenericRecyclerAdapter.STATUS_SHOW);

            RecyclerMVP.ViewProvidedOps mvc = getView();
            mvc.setRefreshEnabled(true);
            mvc.dismissLoadingProgressBar();
            mvc.dismissErrorView();
            mvc.dismissRefreshProgressBar();
            // Shows the no-data view when the load returned an empty list.
            syncNoData();
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        // super destroys and drops the adapter and model first. getUrl returns null afterwards.
        super.onDestroy();
        mPostHandler = null;
        mPostRequestProvider = null;
        mItemClz = null;
        mBundle = null;
        mLayoutType = null;
        mUrl = null;
    }

    @Override
    public void onItemChanged(int position) {
        try {
            // Redraws one row only; a null adapter is ignored.
            getAdapter().notifyItemChanged(position);
        }catch (NullPointerException e){}
    }

    /**
     * Takes effect only at the next syncRecyclerView, that is, the next view attach.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mItemDecoration = itemDecoration;
    }

    /**
     * Only ever shows the no-data view; hiding it is left to loadData and the other callbacks.
     */
    protected void syncNoData(){
        try {
            VSHttpListData data = (VSHttpListData) getModel().getModel();
            if (data == null || data.itemList == null || data.itemList.isEmpty()) {
                getView().displayNoData();
            }
        }catch (NullPointerException e){}
    }

    /**
     * Replays the current state onto a freshly attached view. For example, LoadDataFailed with an
     * empty list shows the error view, while with 5 cached items it shows nothing extra; LoadMore
     * needs no widget here. A null state, as after onDestroy, matches no branch.
     */
    protected void syncState(RecyclerMVP.ViewProvidedOps mvc){
        RecyclerPresenter.State state = getState();
        boolean hasData = hasCacheData();
        if (state == RecyclerPresenter.State.Idle) {
            syncNoData();
        } else if (state == RecyclerPresenter.State.Refresh) {
            mvc.displayRefreshProgressBar();
        } else if (state == RecyclerPresenter.State.LoadData) {
            mvc.displayLoadingProgressBar();
            mvc.setRefreshEnabled(false);
        } else if (state == RecyclerPresenter.State.LoadMore) {
            /*do nothing*/
        }else if (state == RecyclerPresenter.State.RefreshFailed){
            if (!hasData) {
                mvc.displayErrorView();
            }
        }else if (state == RecyclerPresenter.State.LoadDataFailed){
            if (!hasData) {
                mvc.displayErrorView();
            }
        }else if (state == RecyclerPresenter.State.LoadMoreFailed) {
            if (!hasData){
                mvc.displayErrorView();
            }
        }
    }

    @Override
    protected void syncView() {
        // Called from onAttachView. The RecyclerView is set up before the state is replayed; with
        // no view, the NullPointerException is swallowed and nothing is synced.
        try {
            RecyclerMVP.ViewProvidedOps mvc = getView();
            syncRecyclerView(mvc);
            syncState(mvc);
        }catch (NullPointerException e){}
    }

    /**
     * Defaults are paged, cached, request method GET, and a linear layout with one column. build()
     * throws if the url or item class is missing.
     */
    public static class Builder {
        /**
         * Package-private so the presenter constructor reads them directly.
         */
        boolean isMoreThan1Page = true;
        boolean isNeedCache = true;
        int mRequestMethod = HttpModelStrategy.REQUEST_METHOD_GET;
        String mUrl;
        RecyclerLayoutType mLayoutType;
        Bundle mBundle;
        Class<?> mItemClz;
        VSHttpListData.PostHandler mPostHandler;
        HttpModelStrategy.PostRequestProvider mPostRequestProvider;
        RecyclerView.ItemDecoration mItemDecoration;

        public Builder() {
            // Each builder owns one layout object, which the setters below change in place.
            mLayoutType = new RecyclerLayoutType();
        }

        /**
         * Returns the raw type; the presenter constructor does the URL and item-class checks.
         */
        public RecyclerFragmentPresenter build(){
            return new RecyclerFragmentPresenter(this);
        }

        public Bundle getBundle() {
            return mBundle;
        }

        public Class<?> getItemClz() {
            return mItemClz;
        }

        public RecyclerLayoutType getLayoutType() {
            return mLayoutType;
        }

        public VSHttpListData.PostHandler getPostHandler() {
            return mPostHandler;
        }

        public HttpModelStrategy.PostRequestProvider getPostRequestProvider() {
            return mPostRequestProvider;
        }

        public int getRequestMethod() {
            return mRequestMethod;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isMoreThan1Page() {
            return isMoreThan1Page;
        }

        public boolean isNeedCache() {
            return isNeedCache;
        }

        public Builder setBundle(Bundle bundle) {
            mBundle = bundle;
            return this;
        }

        public Builder setCache(boolean cache) {
            isNeedCache = cache;
            return this;
        }

        /**
         * Sets only the column count. For example, setGridColumnCount(3) alone still gives a
         * linear list, because the type stays RECYCLER_TYPE_LINEAR until
         * setRecyclerLayout(RECYCLER_TYPE_GRID) is called.
         */
        public Builder setGridColumnCount(int columnCount) {
            if (columnCount <= 0) {
                throw new IllegalArgumentException("columnCount must be greater than zero!");
            }
            mLayoutType.gridCount = columnCount;
            return this;
        }

        public Builder setItemClz(Class<?> itemClz) {
            mItemClz = itemClz;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            mItemDecoration = itemDecoration;
            return this;
        }

        public Builder setMoreThan1Page(boolean moreThan1Page) {
            isMoreThan1Page = moreThan1Page;
            return this;
        }

        public Builder setPostHandler(VSHttpListData.PostHandler postHandler) {
            mPostHandler = postHandler;
            return this;
        }

        public Builder setPostRequestProvider(HttpModelStrategy.PostRequestProvider provider) {
            mPostRequestProvider = provider;
            return this;
        }

        /**
         * Any value other than RECYCLER_TYPE_GRID makes syncRecyclerView use a linear layout.
         */
        public Builder setRecyclerLayout(int type){
            mLayoutType.type = type;
            return this;
        }

        public Builder setRequestMethod(int requestMethod) {
            mRequestMethod = requestMethod;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }
    }

    /**
     * Layout choice read by syncRecyclerView; gridCount matters only when type is
     * RECYCLER_TYPE_GRID.
     */
    public static class RecyclerLayoutType{
        public static final int RECYCLER_TYPE_LINEAR = 1;
        public static final int RECYCLER_TYPE_GRID = 2;
        int type = RECYCLER_TYPE_LINEAR;
        int gridCount = 1;
    }
}
