/*
 * Starts the lock service, takes its LockManager from the service's viewModel field and locks the
 * screen with a screen-off broadcast. It then checks that the tool drawer's placeholder banner is
 * visible, that tapping it starts a view intent for the promoted app's store page, and that the
 * slide lock unlocks for that page.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J22: with no ad to show, the panel keeps its own placeholder, which opens the promoted app. */
@RunWith(RobolectricTestRunner.class)
public class ToolPanelAdTest extends AppTestCase {

    @Test
    public void placeholderStaysAndOpensThePromotedAppPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockService service = TestHost.startLockService().get();
        LockManager manager = ReflectionHelpers.getField(service, "viewModel");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();

        View placeholder = manager.toolPager.getLockView().getDrawerLayout().findViewById(R.id.default_ad);
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        // Clears activities started earlier, such as during locking, so that the next one read is
        // the one the tap started.
        shadowOf(app).clearNextStartedActivities();
        placeholder.performClick();
        TestHost.idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo",
                page.getDataString());
        // The slide-type lock steps aside for the page.
        assertFalse(LockManager.isLocked());
    }
}
