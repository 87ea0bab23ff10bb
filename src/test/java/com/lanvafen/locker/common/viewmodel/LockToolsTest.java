/*
 * Robolectric tests that drive the lock screen cover as a person would, from a state that
 * LockScreenTest.startFresh prepares before each test. The drag and frames helpers stand in for a
 * finger and the display: the host draws nothing, so frames moves the clock in 16 ms steps and
 * draws the window each time, which lets settling views such as the bottom drawer animate.
 * awaitInTime combines the two by playing one frame before each poll of a condition. The tests
 * check four things: the guide rows, the shortcuts under a slide lock, the shortcuts under a
 * passcode lock (where ObserverActivity wraps the app and the lock returns), and opening and
 * closing the drawer by drag, which also reloads the ad banner.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.locker.AppTestCase;
import com.facebook.ads.AdView;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.activity.ObserverActivity;
import com.lanvafen.locker.activity.WallpaperListActivity;
import com.lanvafen.locker.system.PasswordUtil;
import com.lanvafen.locker.system.PreferenceHelper;
import com.lanvafen.locker.widget.VerticalDrawerLayout;
import com.mobo.vlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static com.lanvafen.locker.common.viewmodel.LockScreenTest.cover;
import static com.lanvafen.locker.common.viewmodel.LockScreenTest.idleFor;
import static com.lanvafen.locker.common.viewmodel.LockScreenTest.lockedManager;
import static com.lanvafen.locker.common.viewmodel.LockScreenTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen's guides, shortcuts and tool drawer. */
@RunWith(RobolectricTestRunner.class)
public class LockToolsTest extends AppTestCase {

    /**
     * Package names the calculator and clock shortcuts are expected to start; the shortcut tests
     * install both as system apps before locking.
     */
    private static final String CALCULATOR = "com.android.calculator2";
    private static final String CLOCK = "com.android.deskclock";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application is read before startFresh, which takes it as its argument.
        app = RuntimeEnvironment.getApplication();
        LockScreenTest.startFresh(app);
    }

    /** Installs a system app with a launcher activity, as the device's own apps are. */
    private static void installSystemApp(String pkg) {
        TestHost.install(pkg, ApplicationInfo.FLAG_SYSTEM, true);
    }

    /** Drags a finger across the view in its own coordinates, as a person would. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        TestHost.drag(view, x0, y0, x1, y1);
        // After the touch, one second of frames lets the view settle, for example the drawer
        // snapping open or shut, before callers read its position.
        frames(view.getRootView(), 1000);
    }

    /**
     * Plays the display: the host draws no frames, so this draws the window every 16 ms while the
     * clock moves on, letting settling views (computeScroll) animate as on a device.
     */
    static void frames(View window, long millis) {
        // For millis = 1000 the loop runs t = 0, 16, …, 992, which is 63 frames or about 1008 ms
        // of clock; for millis = 16 it runs exactly one frame.
        for (long t = 0; t < millis; t += 16) {
            idleFor(16);
            // Drawing into a plain Canvas is enough to run the draw pass, in which scrolling views
            // compute their next position.
            window.draw(new Canvas());
        }
    }

    /** Waits for background work while the clock moves on, so animations run too. */
    private static void awaitInTime(View window, Callable<Boolean> condition) throws Exception {
        // Each poll plays one 16 ms frame before it checks, so animations keep moving while the
        // test waits; 5000 is the limit handed to TestHost.await.
        TestHost.await(() -> {
            frames(window, 16);
            return condition.call();
        }, 5000);
    }

    private static View guideRow(View cover, int guide) {
        // Only the list's current child views are searched, so the wanted row must already be laid
        // out; a miss fails the test with the guide number.
        RecyclerView list = cover.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by a tag equal to the boxed guide number, and equals also copes
            // with a row whose tag is null.
            if (Integer.valueOf(guide).equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no guide " + guide);
    }

    private static void swipeRight(View row) {
        // A horizontal swipe along the row's middle, from 10 px in on the left to 10 px short of
        // the right edge; for a 500 px wide row, x goes from 10 to 490.
        drag(row, 10, row.getHeight() / 2f, row.getWidth() - 10, row.getHeight() / 2f);
    }

    @Test
    public void firstLockGuidesOpenTheDrawerAndTheGallery() throws Exception {
        // The host's package manager knows the app's icon, which the guide rows show.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
        LockManager manager = lockedManager();
        View cover = cover(manager);
        // Gives the guide list 100 ms to lay out its rows before guideRow searches them.
        idleFor(100);
        VerticalDrawerLayout drawer = cover.findViewById(R.id.vertical_drawer);

        // Swiping guide 1 opens the bottom drawer and leaves the screen locked.
        swipeRight(guideRow(cover, 1));
        awaitInTime(cover, () -> drawer.isDrawerOpen(Gravity.BOTTOM));
        assertTrue(LockManager.isLocked());

        // Swiping guide 0 starts the wallpaper list, unlocks and removes the cover. The finished
        // mask is still 0 after this, whereas dragging the drawer open in
        // drawerOpensAndClosesByDrag makes it 1.
        swipeRight(guideRow(cover, 0));
        awaitInTime(cover, () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WallpaperListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LockManager.isLocked());
        assertNull(cover(manager));
        assertEquals(0, GuideManager.getFinishedMask());
    }

    @Test
    public void slideTypeShortcutsUnlockAndOpenTheirApps() throws Exception {
        installSystemApp(CALCULATOR);
        installSystemApp(CLOCK);
        LockManager manager = lockedManager();
        View cover = cover(manager);

        // Phone and camera sit on the cover itself, while calculator and clock are in the tool
        // drawer, which click opens first.
        int[] buttons = {R.id.phone, R.id.camera, R.id.menu_calculator, R.id.menu_clock};
        for (int button : buttons) {
            // Every tap unlocks, so a screen-off broadcast relocks the screen before each one,
            // including the first.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            TestHost.idle();
            assertTrue(LockManager.isLocked());
            click(cover, button);
            assertNull(cover(manager));
            Intent started = shadowOf(app).getNextStartedActivity();
            // Each button has its own expectation: an action for phone and camera, and a target
            // package for the two installed apps.
            if (button == R.id.phone) assertEquals(Intent.ACTION_DIAL, started.getAction());
            if (button == R.id.camera) assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
            if (button == R.id.menu_calculator) assertEquals(CALCULATOR, started.getComponent().getPackageName());
            if (button == R.id.menu_clock) assertEquals(CLOCK, started.getComponent().getPackageName());
        }
    }

    @Test
    public void passcodeTypeShortcutsOpenOverTheLockAndItComesBack() throws Exception {
        // Unlock type 1 and a saved password are set before lockedManager, so the cover is built
        // as a passcode lock.
        PreferenceHelper.putInt(app, "key.unlock.type", 1);
        PasswordUtil.savePassword("2580");
        installSystemApp(CALCULATOR);
        installSystemApp(CLOCK);
        LockManager manager = lockedManager();
        View cover = cover(manager);

        // Under this lock the camera asks for the secure still-image action, and each app intent
        // arrives wrapped inside ObserverActivity; through the three taps the screen stays locked.
        click(cover, R.id.camera);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, wrapped().getAction());
        click(cover, R.id.menu_calculator);
        assertEquals(CALCULATOR, wrapped().getComponent().getPackageName());
        click(cover, R.id.menu_clock);
        assertEquals(CLOCK, wrapped().getComponent().getPackageName());
        assertTrue(LockManager.isLocked());

        // Phone behaves differently: once the test creates its ObserverActivity, the lock steps
        // aside, the cover goes and the dial intent is started.
        click(cover, R.id.phone);
        Intent observer = shadowOf(app).getNextStartedActivity();
        assertEquals(ObserverActivity.class.getName(), observer.getComponent().getClassName());
        ActivityController<ObserverActivity> activity = Robolectric.buildActivity(ObserverActivity.class, observer);
        activity.create();
        TestHost.idle();
        assertFalse(LockManager.isLocked());
        assertNull(cover(manager));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());

        // Pausing and resuming again models the return from the dialer; after that the lock is
        // back, the observer is finishing and the manager holds two windows.
        activity.start().resume().pause().resume();
        TestHost.idle();
        assertTrue(LockManager.isLocked());
        assertTrue(activity.get().isFinishing());
        assertEquals(2, windows(manager).size());

        // Each time a tool from the dragged-open drawer is back over the lock, the drawer is closed.
        VerticalDrawerLayout drawer = cover.findViewById(R.id.vertical_drawer);
        View panel = cover.findViewById(R.id.tool_layout);
        // Two rounds, each dragging the drawer open from 2 px above the bottom edge to the top,
        // tapping the clock and running its observer through resume, pause and resume; the panel's
        // top equal to the drawer's height means it sits fully below the visible area.
        for (int use = 0; use < 2; use++) {
            drag(drawer, drawer.getWidth() / 2f, drawer.getHeight() - 2, drawer.getWidth() / 2f, 0);
            cover.findViewById(R.id.menu_clock).performClick();
            TestHost.idle();
            Robolectric.buildActivity(ObserverActivity.class, shadowOf(app).getNextStartedActivity())
                    .create().start().resume().pause().resume();
            frames(cover, 1000);
            assertTrue(LockManager.isLocked());
            assertFalse(drawer.isDrawerOpen(Gravity.BOTTOM));
            assertEquals(drawer.getHeight(), panel.getTop());
        }
    }

    /** Taps a shortcut; those of the tool drawer after pulling the drawer open. */
    private static void click(View cover, int id) {
        View button = cover.findViewById(id);
        // A shortcut whose parent is not the phone and camera row is in the tool drawer, so the
        // drawer is opened and given a second of frames, and the button must be shown before the
        // tap.
        if (button.getParent() != cover.findViewById(R.id.phone_camera_layout)) {
            ((VerticalDrawerLayout) cover.findViewById(R.id.vertical_drawer)).openDrawer(Gravity.BOTTOM);
            frames(cover, 1000);
            assertTrue(button.isShown());
        }
        button.performClick();
        TestHost.idle();
    }

    /** The app intent inside the ObserverActivity that was started. */
    private Intent wrapped() {
        // getNextStartedActivity consumes the intent, so each call of wrapped reads the next
        // activity started after the previous tap.
        Intent observer = shadowOf(app).getNextStartedActivity();
        assertEquals(ObserverActivity.class.getName(), observer.getComponent().getClassName());
        return observer.getParcelableExtra("key.extras.intent");
    }

    @Test
    public void drawerOpensAndClosesByDrag() throws Exception {
        LockManager manager = lockedManager();
        View cover = cover(manager);
        VerticalDrawerLayout drawer = cover.findViewById(R.id.vertical_drawer);
        View panel = cover.findViewById(R.id.tool_layout);
        ViewGroup ads = cover.findViewById(R.id.ads_layout);
        int w = drawer.getWidth();
        int h = drawer.getHeight();
        assertTrue(h > 0);
        assertFalse(drawer.isDrawerOpen(Gravity.BOTTOM));

        // The drag runs from just above the bottom edge to 50 px beyond the panel's open position;
        // with h = 800 and a 300 px panel it ends at y = 450, and the panel settles with its top
        // at 800 − 300 = 500.
        drag(drawer, w / 2f, h - 2, w / 2f, h - panel.getHeight() - 50);
        assertTrue(drawer.isDrawerOpen(Gravity.BOTTOM));
        assertEquals(h - panel.getHeight(), panel.getTop());
        // Opening the drawer by hand sets the finished mask to 1.
        assertEquals(1, GuideManager.getFinishedMask());

        // The last child of the ads container is taken as the banner currently shown.
        View ad = ads.getChildAt(ads.getChildCount() - 1);
        // The banner was loaded six minutes ago (the app reads the wall clock, which the host
        // cannot move), so closing the drawer may load a new one.
        ReflectionHelpers.setField(manager.toolPager.getLockView().getToolLayout(), "lastAdLoadTime",
                System.currentTimeMillis() - 6 * 60 * 1000);
        // Dragging from 20 px below the panel's top down to the bottom edge closes the drawer and
        // returns the panel's top to h.
        drag(drawer, w / 2f, panel.getTop() + 20, w / 2f, h - 2);
        assertFalse(drawer.isDrawerOpen(Gravity.BOTTOM));
        assertEquals(h, panel.getTop());
        View newAd = ads.getChildAt(ads.getChildCount() - 1);
        // The last child must now be an AdView and a different object from the earlier banner.
        assertTrue(newAd instanceof AdView);
        assertNotSame(ad, newAd);
    }
}
