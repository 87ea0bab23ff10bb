package com.lanvafen.locker.mvp.presenter;

/**
 * Same settings as the base builder; build returns a ThumbnailPresenter.
 */
public class ThumbnailPresenter$Builder extends RecyclerFragmentPresenter$Builder {

    @Override
    public ThumbnailPresenter build(){
        return new ThumbnailPresenter(this);
    }
}
