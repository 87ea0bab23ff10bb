/*
 * Hosts WallpaperSettingFragment in R.id.container. It adds the fragment directly in
 * onContentViewSet, and the SinglePageActivity presenter and fragment hooks return null here. On
 * destroy it clears Glide's memory cache and asks for garbage collection.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.activity.base.SinglePageActivity;
import com.lanvafen.locker.mvp.presenter.RecyclerPresenter;
import com.bumptech.glide.Glide;
import com.mobo.vlocker.R;

public class WallpaperActivity extends SinglePageActivity {
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WallpaperActivity.class);
        // A context that is not an Activity needs NEW_TASK; CLEAR_TOP then reuses an existing
        // instance instead of stacking a second one.
        if(!(context instanceof Activity)) {
            intent  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        }
        return intent;
    }

    @Override
    protected void onContentViewSet(Bundle savedInstanceState) {
        // A recreated activity gets its fragment back from the manager.
        if (savedInstanceState == null) {
            WallpaperSettingFragment wallpaperSettingFragment = WallpaperSettingFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, wallpaperSettingFragment).commit();
        }
    }

    @Override
    protected <T extends RecyclerPresenter<?>> T createPresenter() {
        return null;
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.pageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsTracker.pageEnd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the images Glide holds in memory; System.gc() is only a request to the runtime.
        Glide.get(this).clearMemory();
        System.gc();
    }
}
