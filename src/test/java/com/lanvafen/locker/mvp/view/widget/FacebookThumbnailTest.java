/*
 * Drives the real wallpaper list activity and checks the native ad tile at adapter position 4 and
 * the wallpaper after it. The grid is scrolled so each position is laid out and then waited on,
 * because RecyclerView only gives view holders for positions it has laid out. With no ad loaded,
 * the tile shows its picture, hides its bottom view and takes no taps. Tapping position 5 then
 * starts the detail activity, whose pager count and start page are checked.
 */
package com.lanvafen.locker.mvp.view.widget;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.activity.WallpaperDetailActivity;
import com.lanvafen.locker.activity.WallpaperListActivity;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J22: the gallery's native ad tile has no ad from the stand-in, so it shows its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookThumbnailTest extends AppTestCase {

    /** The stand-in's first page has its ad item after four wallpapers: a full row of the grid. */
    @Test
    public void galleryAdTileShowsItsPictureAndTheNextWallpaperOpensItsPage() throws Exception {
        TestHost.server();
        // setup takes the activity through create, start and resume, so the grid's first load
        // begins here.
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerView);
        TestHost.await(() -> grid.getChildCount() > 0, 10000);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Offset 0 brings position 4 to the top so it gets laid out.
        layout.scrollToPositionWithOffset(4, 0);
        TestHost.await(() -> grid.findViewHolderForAdapterPosition(4) != null, 10000);

        FacebookThumbnail tile = (FacebookThumbnail) grid.findViewHolderForAdapterPosition(4).itemView;
        // The tile takes two spans of the grid row.
        assertEquals(2, ((GridLayoutManager.LayoutParams) tile.getLayoutParams()).getSpanSize());
        // The picture arrives asynchronously, so a drawable is awaited before visibility is
        // checked.
        TestHost.await(() -> tile.mImageView.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, tile.mImageView.getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.bottomView).getVisibility());
        assertFalse(tile.isClickable());

        // The wallpaper after the tile opens the pager over the wallpapers alone, at its own page.
        layout.scrollToPositionWithOffset(5, 0);
        TestHost.await(() -> grid.findViewHolderForAdapterPosition(5) != null, 10000);
        TestHost.tap(grid.findViewHolderForAdapterPosition(5).itemView);
        // Robolectric records the started activity without launching it, so the detail activity is
        // built from that intent by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewPager pager = Robolectric.buildActivity(WallpaperDetailActivity.class, started).setup().get().getViewPager();
        // The pager holds 24 pages and opens at 4, which is adapter position 5 less the one ad
        // tile before it, since the pager lists wallpapers only.
        assertEquals(24, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
    }
}
