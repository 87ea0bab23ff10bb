/*
 * Single-page activity that lists wallpapers in a two-column grid, fetched page by page from a
 * remote API, inside a refreshable toolbar fragment. createPresenter and createFragment give
 * SinglePageActivity its parts, and initViews starts the first page load. onCreate may also ask
 * for notification access when launched for the first unlock.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.activity.base.SinglePageActivity;
import com.lanvafen.locker.mvp.data.DefaultPostHandler;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.presenter.RecyclerFragmentPresenter;
import com.lanvafen.locker.mvp.presenter.RecyclerPresenter;
import com.lanvafen.locker.mvp.presenter.ThumbnailPresenter;
import com.lanvafen.locker.mvp.utils.Utils;
import com.lanvafen.locker.mvp.view.ToolbarRecyclerFragment;
import com.lanvafen.locker.mvp.view.widget.FacebookThumbnail;
import com.lanvafen.locker.system.IntentHelper;
import com.bumptech.glide.Glide;
import com.mobo.vlocker.R;

public class WallpaperListActivity extends SinglePageActivity {

    /**
     * Extra written by newIntent and read in onCreate.
     */
    private static final String TAG_FIRST_UNLOCK = "key.is.first.unlock";

    @Override
    protected <T extends RecyclerPresenter<?>> T createPresenter() {
        // Grid spacing comes from the home_image_space dimension.
        final RecyclerView.ItemDecoration decoration = Utils.getItemDecoration(this,
                getResources().getDimensionPixelSize(R.dimen.home_image_space));
        // Unchecked cast to whatever presenter type the caller expects. Caching is off, more than
        // one page is allowed, and the URL asks for 24 items per page.
        return (T) new ThumbnailPresenter.Builder()
                .setCache(false)
                .setRecyclerLayout(RecyclerFragmentPresenter.RecyclerLayoutType.RECYCLER_TYPE_GRID)
                .setGridColumnCount(2)
                .setMoreThan1Page(true)
                .setUrl("http://api.host.example/api/hot/?pagesize=24")
                .setPostHandler(new DefaultPostHandler(getApplicationContext()))
                .setItemClz(VSCommonItem.class)
                .setItemDecoration(decoration)
                .build();
    }

    @Override
    protected Fragment createFragment() {
        Resources resources = getResources();
        String homeTitle = resources.getString(R.string.wallpaper_home);
        String centerTitle = resources.getString(R.string.wallpaper_list);
        // The fragment id 0 matches the index initViews passes to getPresenter.
        return new ToolbarRecyclerFragment.Builder()
                .setTitle(homeTitle)
                .setTitleCenter(centerTitle)
                .setDisplayHome(true)
                .enableRefresh(true)
                .setId(0)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JELLY_BEAN_MR2 is API 18. The request is made only when access is off and the intent
        // marks a first unlock; a missing extra counts as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean enable = IntentHelper.isNotificationAccessEnabled(this);
            boolean isFirstUnlock = getIntent().getBooleanExtra(TAG_FIRST_UNLOCK, false);
            if (!enable && isFirstUnlock) {
                IntentHelper.requestNotificationAccess(this);
            }
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Runs after super.initViews, then casts presenter 0 to RecyclerFragmentPresenter to start
        // loading.
        super.initViews(bundle);
        ((RecyclerFragmentPresenter)(getPresenter(0))).loadFirstPageData();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_common);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases thumbnail resources and Glide's memory cache with the activity.
        FacebookThumbnail.destroy();
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // pageEnd here pairs with pageStart in onResume.
        AnalyticsTracker.pageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.pageStart(this);
    }

    public static Intent newIntent(Context context, boolean isFirstUnlock) {
        Intent intent = new Intent(context, WallpaperListActivity.class);
        intent.putExtra(TAG_FIRST_UNLOCK, isFirstUnlock);
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires NEW_TASK. CLEAR_TOP reuses an existing instance and closes activities above it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
