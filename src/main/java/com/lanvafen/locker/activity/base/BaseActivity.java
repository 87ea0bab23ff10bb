package com.lanvafen.locker.activity.base;

import android.os.Bundle;

import com.mobo.vlocker.R;

/**
 * Base for the wallpaper activities: sets the content view, then runs onContentViewSet and initViews, in
 * that order.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        onContentViewSet(savedInstanceState);
        initViews(savedInstanceState);
    }

    protected void initContentView() {
        setContentView(R.layout.activity_common);
    }

    protected void onContentViewSet(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }
}
