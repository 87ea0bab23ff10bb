package com.lanvafen.locker.mvp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Collects toolbar options and passes them to a new ToolbarRecyclerFragment as its arguments.
 */
public class ToolbarRecyclerFragment$Builder extends RecyclerFragment.Builder {
    private String mTitle;
    private int mTitleColor = Color.WHITE;
    private boolean mDisplayHome = false;
    private String mTitleCenter;

    @Override
    public Fragment build() {
        ToolbarRecyclerFragment frag = new ToolbarRecyclerFragment();
        frag.setArguments(getBundle());
        return frag;
    }

    @Override
    protected Bundle getBundle() {
        // This starts from the base builder's entries so the recycler options are kept. A null
        // from the base class is replaced with an empty bundle.
        Bundle bundle = super.getBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Null titles are left out, so the fragment falls back to its empty-string default.
        if (mTitle != null) {
            bundle.putString("TAG_TITLE", mTitle);
        }
        if (mTitleCenter != null) {
            bundle.putString("TAG_TITLE_CENTER", mTitleCenter);
        }
        // White is the default, so the color is stored only when it was changed.
        if (mTitleColor != Color.WHITE) {
            bundle.putInt("TAG_TITLE_COLOR", mTitleColor);
        }
        // This value is always written, even when it is false.
        bundle.putBoolean("TAG_DISPLAY_HOME", mDisplayHome);
        return bundle;
    }

    public ToolbarRecyclerFragment$Builder setDisplayHome(boolean displayHome) {
        mDisplayHome = displayHome;
        return this;
    }

    public ToolbarRecyclerFragment$Builder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ToolbarRecyclerFragment$Builder setTitleColor(int titleColor) {
        mTitleColor = titleColor;
        return this;
    }
    
    public ToolbarRecyclerFragment$Builder setTitleCenter(String title) {
    	mTitleCenter = title;
    	return this;
    }
}
