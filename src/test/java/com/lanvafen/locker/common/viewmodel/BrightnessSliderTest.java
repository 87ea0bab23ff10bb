package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.service.LockService;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16: the drawer's slider sets the lock window's brightness and the system setting. */
@RunWith(RobolectricTestRunner.class)
public class BrightnessSliderTest extends AppTestCase {

    @Test
    public void draggingTheSliderSetsWindowAndSystemBrightness() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        LockService service = TestHost.startLockService().get();
        LockManager manager = ReflectionHelpers.getField(service, "viewModel");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        SeekBar slider = manager.toolPager.getLockView().getDrawerLayout().findViewById(R.id.seek_bar);

        drag(slider, 0.75f);
        int progress = slider.getProgress();
        assertTrue(progress > 150);
        assertEquals(progress / 255f, windowBrightness(manager), 0.001f);
        TestHost.await(() -> Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1) == progress, 10000);
        // Automatic brightness would override it, so it is switched to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(
                app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        // Dragged to the far left, it stays at the floor of 30.
        drag(slider, 0f);
        assertEquals(30 / 255f, windowBrightness(manager), 0.001f);
        TestHost.await(() -> Settings.System.getInt(app.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1) == 30, 10000);
    }

    /** The brightness of the window LockManager added while locked. */
    private static float windowBrightness(LockManager manager) {
        return ((WindowManager.LayoutParams) manager.dummyView.getLayoutParams()).screenBrightness;
    }

    /** A finger drag from the middle of the slider to the given fraction of its width. */
    private static void drag(SeekBar slider, float to) {
        float y = slider.getHeight() / 2f;
        TestHost.drag(slider, slider.getWidth() / 2f, y, slider.getWidth() * to, y);
    }
}
