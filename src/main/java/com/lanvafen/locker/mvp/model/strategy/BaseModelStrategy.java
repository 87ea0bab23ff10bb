/*
 * Keeps the context, model and callback passed to onCreate for subclasses, and marks the strategy
 * enabled until onDestroy clears them all. Subclasses check isEnabled to refuse work outside that
 * window.
 */
package com.lanvafen.locker.mvp.model.strategy;

import android.content.Context;

import com.lanvafen.locker.mvp.model.ListDataModel;
import com.lanvafen.locker.mvp.model.strategy.ModelStrategy.Callback;

/**
 * ModelStrategy的抽象实现类。
 */
public abstract class BaseModelStrategy<DataType extends ListDataModel> implements ModelStrategy<DataType> {

    /**
     * True only between onCreate and onDestroy.
     */
    protected boolean mEnabled;
    protected Context mContext;
    protected Callback mCallback;
    protected DataType mModel;

    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public void onCreate(Context context, DataType model, Callback callback) {
        this.mContext = context;
        this.mModel = model;
        this.mCallback = callback;
        this.mEnabled = true;
    }

    @Override
    public void onDestroy() {
        mModel = null;
        mContext = null;
        mCallback = null;
        mEnabled = false;
    }

}
