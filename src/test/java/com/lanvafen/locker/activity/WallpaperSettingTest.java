/*
 * Follows the home screen's screen-lock row into WallpaperActivity and checks its preview in two
 * states: with no saved lock wallpaper it shows the default background, and after a small blue
 * JPEG is written to the storage path it shows that picture once the activity is paused and
 * resumed. The choose button must then start the gallery, and recreating the activity must leave
 * exactly one WallpaperSettingFragment. Native graphics mode makes Bitmap compress and decode
 * produce real pixels, so the decoded preview's size and colour can be checked.
 */
package com.lanvafen.locker.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.common.StoragePaths;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: the "screen lock" row opens the wallpaper setting with its preview; "choose" opens the
 * gallery; recreated, it keeps one setting page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingTest extends AppTestCase {

    @Test
    public void previewShowsSavedWallpaperOrDefaultAndChooseOpensGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.layout_screen_lock).performClick();
        // The shadow application records the intent instead of starting anything; the same intent
        // is reused at 158 to build the activity it names.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());

        File saved = new File(StoragePaths.getFileDir(), "lockWallpaper.jpg");
        // Removed first so that a file left by an earlier run cannot replace the default
        // background checked at 163.
        saved.delete();
        ActivityController<WallpaperActivity> controller =
                Robolectric.buildActivity(WallpaperActivity.class, open).setup();
        // Runs pending main-looper work so the preview and clock texts are set before they are
        // read.
        TestHost.idle();
        WallpaperActivity activity = controller.get();
        ImageView preview = activity.findViewById(R.id.wallpaper_image);
        // getCreatedFromResId gives the resource the preview's drawable was loaded from, which
        // pins it to the default background.
        assertEquals(R.drawable.lock_default_bg, shadowOf(preview.getDrawable()).getCreatedFromResId());
        // The time must read as hours and minutes, e.g. "9:05" or "12:30"; the date text is
        // checked only for holding two consecutive spaces.
        assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().matches("\\d{1,2}:\\d{2}"));
        assertTrue(((TextView) activity.findViewById(R.id.date)).getText().toString().contains("  "));

        // A saved lock wallpaper is shown when the screen comes back.
        saved.getParentFile().mkdirs();
        // A 6 by 4 image filled with blue; JPEG is lossy even at quality 100, so the colour check
        // at 179 uses thresholds rather than an exact value.
        Bitmap picture = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The file is only picked up through the pause and resume cycle, which the test relies on
        // to reload the preview.
        controller.pause().resume();
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        // Pixel (3, 2) lies near the centre of the 6 by 4 image.
        int pixel = shown.getPixel(3, 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        activity.findViewById(R.id.btn_choose_wallpaper).performClick();
        assertEquals(WallpaperListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Deleted again so later tests start without a saved lock wallpaper.
        saved.delete();

        // Recreated, it keeps one setting page.
        int pages = 0;
        // recreate destroys and rebuilds the activity while the fragment manager restores its
        // fragments, so a count of one shows the new activity does not add a second page on top of
        // the restored one.
        for (Fragment fragment : controller.recreate().get().getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof WallpaperSettingFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }
}
