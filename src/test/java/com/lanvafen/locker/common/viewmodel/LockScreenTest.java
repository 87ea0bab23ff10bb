/*
 * Drives LockService's LockManager the way the system would, with broadcasts such as screen off,
 * boot, power and phone state, and observes the result through LockManager.isLocked and the views
 * held by the shadow of the manager's window manager. The cover is the window that contains the
 * view pager; while locked two windows are expected, the cover and the brightness window. setUp
 * waits until the start-up guide state is loaded and saved, so tests do not race it. The static
 * helpers take a started service to its manager, lock it, list its windows, find the cover and
 * advance the main looper's clock.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.system.PasswordUtil;
import com.lanvafen.locker.system.PreferenceHelper;
import com.lanvafen.locker.widget.DigitalKeyboard;
import com.mobo.vlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen as LockService runs it: lock, unlock, battery line, calls, home key. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest extends AppTestCase {

    /**
     * Set in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this wait the start-up work could change the guide mask while a test is running.
        startFresh(app);
    }

    /** Lets the App's InitTask load GuideManager's state. */
    static void startFresh(Context app) throws Exception {
        TestHost.await(() -> {
            // -1 means the mask was never saved; the wait ends only once it is both saved and
            // equal to GuideManager's in-memory mask.
            int saved = PreferenceManager.getDefaultSharedPreferences(app).getInt("key.new.guide.finished", -1);
            return saved >= 0 && saved == GuideManager.getFinishedMask();
        }, 10000);
    }

    /** The service's LockManager, once its background package load is done. */
    static LockManager manager(ServiceController<LockService> service) throws Exception {
        LockManager manager = ReflectionHelpers.getField(service.get(), "viewModel");
        // installedPackages stays null until the background load finishes; waits up to 5 s.
        TestHost.await(() -> manager.installedPackages != null, 5000);
        return manager;
    }

    static List<View> windows(LockManager manager) {
        // The shadow's list holds the views currently added, so its size counts the open windows.
        return ((ShadowWindowManagerImpl) Shadow.extract(manager.windowManager)).getViews();
    }

    /** The lock cover among the window manager's views, or null. */
    static View cover(LockManager manager) {
        // The first window holding the view pager is taken as the cover.
        for (View view : windows(manager)) {
            if (view.findViewById(R.id.view_pager) != null) {
                return view;
            }
        }
        return null;
    }

    static LockManager lockedManager() throws Exception {
        LockManager manager = manager(TestHost.startLockService());
        // Screen off is what locks; idle lets the broadcast be handled before isLocked is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        assertTrue(LockManager.isLocked());
        return manager;
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by the given time, running tasks posted with delays
        // that fall due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void press(ViewGroup keyboard, int... keys) {
        for (int key : keys) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                // Keys are matched by their Integer tag, so children without a tag, or with
                // another tag, are skipped; a key with no match clicks nothing.
                if (Integer.valueOf(key).equals(keyboard.getChildAt(i).getTag())) {
                    keyboard.getChildAt(i).performClick();
                }
            }
        }
        // Gives delayed handling after the key presses 50 ms of clock time to run.
        idleFor(50);
    }

    @Test
    public void screenOffPutsTheLockOn() throws Exception {
        LockManager manager = manager(TestHost.startLockService());
        assertFalse(LockManager.isLocked());
        assertNull(cover(manager));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();

        assertTrue(LockManager.isLocked());
        View cover = cover(manager);
        assertNotNull(cover);
        // Shows the cover was really attached through the window manager, not only created.
        assertTrue(cover.isAttachedToWindow());
        assertEquals(R.drawable.lock_default_bg, shadowOf(((ImageView) cover.findViewById(R.id.lock_bg))
                .getDrawable()).getCreatedFromResId());
        assertFalse(text(cover, R.id.time).isEmpty());
        assertFalse(text(cover, R.id.date_or_battle).isEmpty());
        // No power broadcast was sent, so the line must show the date rather than a charging text.
        assertFalse(text(cover, R.id.date_or_battle).contains("Charging"));
    }

    @Test
    public void aLockThatFailsLeavesNothingBehindAndReleaseTakesTheLockDown() throws Exception {
        ServiceController<LockService> service = TestHost.startLockService();
        LockManager manager = manager(service);
        // Kept so the proxy can delegate to it and the test can restore it at 772.
        WindowManager real = manager.windowManager;
        // The brightness window is refused, as the system refuses an overlay it does not allow.
        manager.windowManager = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    // Only adding the brightness window is refused; every other call goes to the
                    // real manager.
                    if (method.getName().equals("addView") && args[0] == manager.dummyView) {
                        throw new WindowManager.BadTokenException("refused");
                    }
                    try {
                        // The reflective wrapper is unwrapped so callers see the real manager's
                        // own exception.
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        // Restored so the second screen-off at 776 locks against the real manager.
        manager.windowManager = real;
        assertFalse(LockManager.isLocked());
        // No window may stay added, including one added before the refusal.
        assertTrue(windows(manager).isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        assertTrue(LockManager.isLocked());
        // The retry succeeds with two windows: the cover and the brightness window.
        assertEquals(2, windows(manager).size());

        // The service going away while locked takes its windows and phone receiver with it.
        service.destroy();
        // Destroying the service while locked must unlock.
        assertFalse(LockManager.isLocked());
        assertTrue(windows(manager).isEmpty());
        // Every registered receiver is checked, so no PhoneCallReceiver may remain after the
        // service is gone.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.broadcastReceiver instanceof PhoneCallReceiver);
        }
    }

    @Test
    public void bootStartsTheServiceLocked() throws Exception {
        // Grants the manifest's permissions so permission checks on the boot path pass.
        TestHost.grantManifestPermissions();
        // 80 percent and discharging, so the cover line is not a charging text.
        TestHost.sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestHost.idle();

        // The boot broadcast only records a service start; the test builds the service itself from
        // the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());
        ServiceController<LockService> service = Robolectric.buildService(LockService.class, started);
        // startCommand with flags 0 and start id 1, as a first start would deliver.
        service.create().startCommand(0, 1);
        TestHost.idle();

        assertTrue(LockManager.isLocked());
        View cover = cover(manager(service));
        assertEquals(R.drawable.lock_default_bg, shadowOf(((ImageView) cover.findViewById(R.id.lock_bg))
                .getDrawable()).getCreatedFromResId());
        // The default true means the check fails unless the boot path stored false.
        assertFalse(PreferenceHelper.getBoolean(app, "key.is.boot", true));
    }

    @Test
    public void slidingToTheFirstPageUnlocks() throws Exception {
        LockManager manager = lockedManager();
        ViewPager pager = cover(manager).findViewById(R.id.view_pager);
        // The pager opens on item 1; moving to item 0 is the unlocking gesture.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        TestHost.idle();

        assertFalse(LockManager.isLocked());
        assertTrue(windows(manager).isEmpty());
    }

    @Test
    public void passcodeUnlocksOnlyWithTheRightCode() throws Exception {
        // Unlock type 1 with a saved password makes page 0 show the keyboard instead of unlocking
        // at once.
        PreferenceHelper.putInt(app, "key.unlock.type", 1);
        PasswordUtil.savePassword("2580");
        LockManager manager = lockedManager();
        ViewPager pager = cover(manager).findViewById(R.id.view_pager);
        ViewGroup keyboard = null;
        // The keyboard is found by type among the pager's children; the test depends on one being
        // there.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof DigitalKeyboard) keyboard = (ViewGroup) pager.getChildAt(i);
        }
        pager.setCurrentItem(0);
        TestHost.idle();
        assertTrue(LockManager.isLocked());

        press(keyboard, 1, 2, 3, 4);
        // The keyboard's first child shows the status text.
        assertEquals(app.getString(R.string.verity_password_failed), ((TextView) keyboard.getChildAt(0)).getText().toString());
        assertTrue(LockManager.isLocked());

        // The -1 key takes the pager back to item 1 and keeps the lock.
        press(keyboard, -1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(LockManager.isLocked());

        pager.setCurrentItem(0);
        press(keyboard, 2, 5, 8, 0);
        assertFalse(LockManager.isLocked());
        assertNull(cover(manager));
        // After the right code the status text is reset to the entry prompt.
        assertEquals(app.getString(R.string.please_enter_password), ((TextView) keyboard.getChildAt(0)).getText().toString());
    }

    @Test
    public void plugShowsTheChargingLevelAndUnplugTheDate() throws Exception {
        View cover = cover(lockedManager());
        String date = text(cover, R.id.date_or_battle);

        // The battery state is sent before the power broadcast so the charging line reads 55
        // through charging_format.
        TestHost.sendBattery(55, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        TestHost.idle();
        assertEquals(app.getString(R.string.charging_format, 55), text(cover, R.id.date_or_battle));

        TestHost.sendBattery(56, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        TestHost.idle();
        // After unplugging, the line returns to the same date text it showed before charging.
        assertEquals(date, text(cover, R.id.date_or_battle));
    }

    @Test
    public void aRingingCallTakesTheLockOffUntilItEnds() throws Exception {
        LockManager manager = lockedManager();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        TestHost.idle();
        // The shadow's setCallState notifies listeners registered on this TelephonyManager, which
        // is how call states reach the lock.
        TelephonyManager telephony = (TelephonyManager) manager.service.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        TestHost.idle();
        assertFalse(LockManager.isLocked());
        assertNull(cover(manager));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        TestHost.idle();
        assertTrue(LockManager.isLocked());
        assertNotNull(cover(manager));
        // Relocking after the call restores exactly two windows, without duplicates.
        assertEquals(2, windows(manager).size());

        // The screen going off during a call (at the ear) locks without a second brightness window.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        TestHost.idle();
        assertFalse(LockManager.isLocked());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        assertTrue(LockManager.isLocked());
        // Locking at the ear still leaves two windows, so no second brightness window was added.
        assertEquals(2, windows(manager).size());

        // Unlocked, the lock no longer hears calls: their end brings no lock, and screen-off locks.
        ((ViewPager) cover(manager).findViewById(R.id.view_pager)).setCurrentItem(0);
        TestHost.idle();
        // A full ringing-to-idle sequence after unlocking must not relock.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        TestHost.idle();
        assertFalse(LockManager.isLocked());
        assertNull(cover(manager));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        assertTrue(LockManager.isLocked());
        assertEquals(2, windows(manager).size());
    }

    @Test
    public void homeKeyWithASecureSystemLockRemindsOnce() throws Exception {
        // A secure system keyguard is what triggers the reminder.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        TestHost.startLockService();
        // The "reason" extra with "homekey" marks the close-system-dialogs broadcast as a home key
        // press.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");

        app.sendBroadcast(home);
        TestHost.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, started.getAction());
        // The stored flag is what stops the second press at 923 from starting the settings again.
        assertTrue(PreferenceHelper.getBoolean(app, "key.has.remind.close.system.lock", false));

        app.sendBroadcast(home);
        TestHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideMasksFollowTheLockCount() throws Exception {
        // First run: one bit per guide string.
        assertEquals(3, GuideManager.getFinishedMask());
        // 3 is binary 11: bits 0 and 1 set, both guides pending, and the mask is also saved.
        assertEquals(3, PreferenceHelper.getInt(app, "key.new.guide.finished", -1));
        assertTrue(GuideManager.isPending(0));

        // An index of -1 leaves the mask unchanged.
        GuideManager.markFinished(-1);
        assertEquals(3, GuideManager.getFinishedMask());
        // Marking guide 0 clears bit 0: 3 becomes 2, binary 10, leaving only guide 1 pending.
        GuideManager.markFinished(0);
        assertEquals(2, GuideManager.getFinishedMask());
        assertFalse(GuideManager.isPending(0));
        assertTrue(GuideManager.isPending(1));
        assertEquals(2, PreferenceHelper.getInt(app, "key.new.guide.finished", -1));

        // One lock keeps the mask, the second keeps only guide 1, the third clears all.
        PreferenceHelper.putInt(app, "key.new.guide.finished", 3);
        PreferenceHelper.putInt(app, "key.lock.count", 1);
        // init recomputes the mask from the lock count: count 1 keeps 3, count 2 gives 2 and count
        // 3 gives 0.
        GuideManager.init(app);
        assertEquals(3, GuideManager.getFinishedMask());
        PreferenceHelper.putInt(app, "key.lock.count", 2);
        GuideManager.init(app);
        assertEquals(2, GuideManager.getFinishedMask());
        PreferenceHelper.putInt(app, "key.lock.count", 3);
        GuideManager.init(app);
        assertEquals(0, GuideManager.getFinishedMask());
        // The cleared mask is saved as well, not only held in memory.
        assertEquals(0, PreferenceHelper.getInt(app, "key.new.guide.finished", -1));
        assertFalse(GuideManager.isPending(1));
    }
}
