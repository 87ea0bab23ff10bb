/*
 * Follows a wallpaper from the gallery grid to the detail pager and on to the lock screen, with
 * the server that TestHost.server starts serving list pages and images. The test reads the loaded
 * item count from the first presenter's model and taps a grid item. It then builds
 * WallpaperDetailActivity from the intent that tap recorded and checks paging, recreation, loading
 * of the next page and saving of the picture. Every wait goes through TestHost.await so that
 * background loads can post their results to the main looper.
 */
package com.lanvafen.locker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.common.StoragePaths;
import com.lanvafen.locker.mvp.data.VSHttpListData;
import com.lanvafen.locker.mvp.presenter.RecyclerFragmentPresenter;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the wallpaper detail pager, opened from the gallery, and setting a wallpaper from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperDetailActivityTest extends AppTestCase {

    @Test
    public void tappedWallpaperOpensPagerThatPagesAndSetsTheLockWallpaper() throws Exception {
        TestHost.server();
        WallpaperListActivity list = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        RecyclerFragmentPresenter<?> listPresenter = list.getPresenter(0);
        VSHttpListData<?> listData = (VSHttpListData<?>) listPresenter.getModel().getModel();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Waits for the first page's 25 items and for more than three grid children, so
        // findViewHolderForAdapterPosition(3) finds a laid-out holder instead of null.
        TestHost.await(() -> listData.getListItemCount() == 25 && grid.getChildCount() > 3, 10000);

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WallpaperDetailActivity> controller =
                Robolectric.buildActivity(WallpaperDetailActivity.class, started).setup();
        WallpaperDetailActivity detail = controller.get();
        ViewPager pager = detail.getViewPager();
        // The pager holds 24 pages while the list holds 25 items.
        assertEquals(24, pager.getAdapter().getCount());
        // The pager opens at the tapped grid position, 3.
        assertEquals(3, pager.getCurrentItem());

        // A tap on the picture shows the set/cancel bar.
        View bar = detail.findViewById(R.id.set_up_btn_layout);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // TestHost.tap sends a down and an up at the pager's centre through the root view.
        TestHost.tap(pager);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Recreated (turned, or restored), the pager's restored pages still take the tap.
        detail = controller.recreate().get();
        ViewPager restored = detail.getViewPager();
        bar = detail.findViewById(R.id.set_up_btn_layout);
        // After recreation the pager is back on page 3, and the tap below shows its restored pages
        // still respond.
        assertEquals(3, restored.getCurrentItem());
        TestHost.tap(restored);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The last page asks for the next one, whose items (its ad too) join the pager.
        restored.setCurrentItem(23, false);
        TestHost.await(() -> restored.getAdapter().getCount() == 49, 10000);

        // "Set" downloads wallpaper 24 and saves it as the lock wallpaper, then closes.
        new File(StoragePaths.getFileDir()).mkdirs(); // the app makes it once a process; each test has new storage
        // The file the lock wallpaper is expected to be saved to.
        File saved = new File(StoragePaths.getFileDir(), "lockWallpaper.jpg");
        detail.findViewById(R.id.btn_set_up).performClick();
        // The activity closes only after the download and save, so waiting for finishing waits for
        // both.
        TestHost.await(detail::isFinishing, 10000);
        assertEquals(detail.getString(R.string.wallpaper_set_up_msg_success), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.isFile());
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Samples the centre pixel of the decoded file.
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        int expected = java.awt.Color.HSBtoRGB(23 / 60f, 0.6f, 0.8f); // the stand-in's colour for id 24
        // A delta of 8 per channel allows for the lossy JPEG compression of the saved picture.
        assertEquals(Color.red(expected), Color.red(pixel), 8);
        assertEquals(Color.green(expected), Color.green(pixel), 8);
        assertEquals(Color.blue(expected), Color.blue(pixel), 8);
    }
}
