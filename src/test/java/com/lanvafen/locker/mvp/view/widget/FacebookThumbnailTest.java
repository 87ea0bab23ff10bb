package com.lanvafen.locker.mvp.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.mvp.ViewGeneratorImpl;
import com.lanvafen.locker.mvp.data.VSCommonItem;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J22: the gallery's native ad tile has no ad from the stand-in, so it shows the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookThumbnailTest extends AppTestCase {

    @Test
    public void withoutAnAdTheTileShowsTheWallpaperPicture() throws Exception {
        TestHost.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout grid = new FrameLayout(activity);
        activity.setContentView(grid);
        // The gallery's adapter makes the tile for type 1010 and binds the item to it.
        FacebookThumbnail tile = (FacebookThumbnail) new ViewGeneratorImpl().generateView(1010, grid);
        grid.addView(tile);
        VSCommonItem item = new VSCommonItem();
        item.css = 1010;
        item.picture = "http://api.host.example/img/7.jpg";
        tile.bindData(item);

        TestHost.await(() -> tile.mImageView.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, tile.mImageView.getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.bottomView).getVisibility());
        assertFalse(tile.isClickable());
    }
}
