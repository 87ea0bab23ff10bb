package com.lanvafen.locker.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.presenter.RecyclerFragmentPresenter;
import com.lanvafen.locker.mvp.view.widget.WallpaperThumbnail;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J3: the wallpaper gallery grid, its paging, pull to refresh, and the server being down. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest extends AppTestCase {

    @Test
    public void gridPagesOnScrollAndRefreshReloadsFirstPage() throws Exception {
        TestHost.server();
        WallpaperListActivity activity = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        final VSHttpListData<?> data = listData(activity);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestHost.await(() -> data.getListItemCount() == 25 && grid.getChildCount() > 0, 10000);

        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(26, grid.getAdapter().getItemCount()); // 24 wallpapers, an ad and the loading-more row
        assertTrue(grid.getChildAt(0) instanceof WallpaperThumbnail);
        assertEquals("http://api.host.example/img/1.jpg", ((VSCommonItem) data.getItem(0)).picture);

        // The user drags the grid up to its end and lets go: the second page is appended.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        drag(swipe, -20000);
        TestHost.await(() -> data.getListItemCount() == 50, 10000);
        assertEquals(2, data.getCurrentPage());
        assertEquals("25", ((VSCommonItem) data.getItem(25)).id);
        assertEquals(51, grid.getAdapter().getItemCount());

        // Pulled down past the top and let go: page 1 alone again.
        drag(swipe, 20000);
        assertTrue(swipe.isRefreshing());
        endSpinnerAnimation(swipe);
        TestHost.await(() -> data.getListItemCount() == 25, 10000);
        assertEquals(1, data.getCurrentPage());
        assertEquals("1", ((VSCommonItem) data.getItem(0)).id);
        assertTrue(swipe.isEnabled());
    }

    @Test
    public void serverDownShowsErrorViewAndNoNetworkToast() throws Exception {
        TestHost.serverDown(() -> {
            WallpaperListActivity activity = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
            String noNetwork = activity.getString(R.string.no_network);
            TestHost.await(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()), 10000);

            assertEquals(0, listData(activity).getListItemCount());
            assertNull(activity.findViewById(R.id.errorView)); // the stub is replaced by the error view
            ViewGroup frame = (ViewGroup) activity.findViewById(R.id.swipeRefreshLayout).getParent();
            View error = frame.getChildAt(frame.getChildCount() - 1);
            assertEquals(noNetwork, ((TextView) error).getText().toString());
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        });
    }

    private static VSHttpListData<?> listData(WallpaperListActivity activity) {
        RecyclerFragmentPresenter<?> presenter = activity.getPresenter(0);
        return (VSHttpListData<?>) presenter.getModel().getModel();
    }

    /**
     * Ends the spinner's animation as a device's drawing would: Robolectric runs view animations
     * but never calls the view's onAnimationEnd, where the spinner tells of the refresh.
     */
    private static void endSpinnerAnimation(SwipeRefreshLayout swipe) {
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (!(swipe.getChildAt(i) instanceof RecyclerView)) {
                ReflectionHelpers.callInstanceMethod(swipe.getChildAt(i), "onAnimationEnd");
            }
        }
        TestHost.idle();
    }

    /** A finger put down in the middle of the view and moved by dy. */
    private static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        TestHost.drag(view, x, y, x, y + dy);
        TestHost.idle();
    }
}
