package com.lanvafen.locker.mvp.presenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanvafen.locker.mvp.data.VSHttpListData$PostHandler;
import com.lanvafen.locker.mvp.model.strategy.HttpModelStrategy;

/**
 * Defaults are paged, cached, request method 1, and a linear layout with one column. build()
 * throws if the url or item class is missing.
 */
public class RecyclerFragmentPresenter$Builder {
    boolean isMoreThan1Page = true;
    boolean isNeedCache = true;
    int mRequestMethod = 1;
    String mUrl;
    RecyclerFragmentPresenter$RecyclerLayoutType mLayoutType;
    Bundle mBundle;
    Class<?> mItemClz;
    VSHttpListData$PostHandler mPostHandler;
    HttpModelStrategy.PostRequestProvider mPostRequestProvider;
    RecyclerView.ItemDecoration mItemDecoration;

    public RecyclerFragmentPresenter$Builder() {
        // The layout object is created once per builder. Every presenter built from the same
        // builder shares it, so later setter calls affect them all.
        mLayoutType = new RecyclerFragmentPresenter$RecyclerLayoutType();
    }

    public RecyclerFragmentPresenter build(){
        return new RecyclerFragmentPresenter(this);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Class<?> getItemClz() {
        return mItemClz;
    }

    public RecyclerFragmentPresenter$RecyclerLayoutType getLayoutType() {
        return mLayoutType;
    }

    public VSHttpListData$PostHandler getPostHandler() {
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

    public RecyclerFragmentPresenter$Builder setBundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setCache(boolean cache) {
        isNeedCache = cache;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setGridColumnCount(int columnCount) {
        // Rejected because GridLayoutManager needs at least one span. The count only matters when
        // the layout type is grid.
        if (columnCount <= 0) {
            throw new IllegalArgumentException("columnCount must be greater than zero!");
        }
        mLayoutType.gridCount = columnCount;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setItemClz(Class<?> itemClz) {
        mItemClz = itemClz;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mItemDecoration = itemDecoration;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setPage(boolean more1Page) {
        isMoreThan1Page = more1Page;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setPostHandler(VSHttpListData$PostHandler postHandler) {
        mPostHandler = postHandler;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setPostRequestProvide(HttpModelStrategy.PostRequestProvider provider) {
        mPostRequestProvider = provider;
        return this;
    }

    /**
     * Expects RECYCLER_TYPE_LINEAR or RECYCLER_TYPE_GRID; any other value gives a linear list.
     */
    public RecyclerFragmentPresenter$Builder setRecyclerLayout(int type){
        mLayoutType.type = type;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setRequestMethod(int requestMethod) {
        mRequestMethod = requestMethod;
        return this;
    }

    public RecyclerFragmentPresenter$Builder setUrl(String url) {
        mUrl = url;
        return this;
    }
}
