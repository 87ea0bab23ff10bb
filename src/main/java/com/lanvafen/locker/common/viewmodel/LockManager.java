/*
 * Runs the lock screen for LockService through two overlay windows: a full-screen cover inflated
 * from layout_locker, and a status-bar-high dummyView window whose screenBrightness the brightness
 * slider sets. show adds the cover and, when initParams is true, also the dummy window, the phone
 * receiver and guide notifications. hide always removes the cover; on a real unlock it also
 * removes the dummy window and phone receiver, and otherwise it sets pendingUnlock so the next
 * show does not add them again. Both methods synchronize on this instance and maintain the static
 * locked flag that other classes in this package read. release undoes the constructor's
 * registrations.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lanvafen.locker.activity.LockActivity;
import com.lanvafen.locker.activity.ObserverActivity;
import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.common.ScreenUtils;
import com.lanvafen.locker.interfaces.OnToolOpened;
import com.lanvafen.locker.module.BatteryInfo;
import com.lanvafen.locker.module.NotificationInfo;
import com.lanvafen.locker.mvp.utils.WallpaperUtils;
import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.system.IntentHelper;
import com.lanvafen.locker.system.LaunchIntents;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

import java.util.List;

public class LockManager {
    private final String tag = getClass().getSimpleName();
        /**one tool has been clicked*/
    private OnToolOpened toolOpenedListener = new ToolOpenedHandler(this);
    /**
     * Static, so it is shared across instances and readable by BrightnessSeekBarListener without a
     * reference. show sets it only after its addView calls succeed.
     */
    static boolean locked;
    LockService service;
    /**manager of all window view,such as lock view,other floating window*/
    WindowManager windowManager;
    /**
     * An empty View added with lockParams, so updating its layout is how a new
     * lockParams.screenBrightness takes effect.
     */
    View dummyView;
    WindowManager.LayoutParams lockParams;
    private WindowManager.LayoutParams coverParams;
    private View lockView;
    private ImageView backgroundView;
    /**
     * Disabled on every show that locks; re-enabled only when show fails or on release, never by
     * hide.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    UnlockPagerController toolPager;

    private boolean systemDialogRegistered;
    /**
     * True after hide(false), which removes only the cover. The next show then forces initParams
     * to false, and release removes the brightness window and phone receiver that were kept.
     */
    private boolean pendingUnlock;

    /**
     * Null until PackageLoader finishes on a background thread. The tool openers check it and
     * defer their work through loadPackagesThen while it is null.
     */
    List<PackageInfo> installedPackages;

    private SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessSeekBarListener(this);
    private BroadcastReceiver phoneStateReceiver;

    public LockManager(LockService service) {
        // The flag is static, so each new manager starts out unlocked whatever an earlier instance
        // left.
        locked = false;
        this.service = service;
        // Starts the package load in the background with no callback, so the list can be ready
        // before the first tool tap.
        loadPackagesThen(null);
        initWindowParams();
        KeyguardManager keyguardManager = (KeyguardManager) service.getSystemService(Context
                .KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("com.lanvafen.locker");
        dummyView = new View(service);
        initViews();
        registerReceivers();
        registerSystemDialogReceiver(keyguardManager);
        //如果开机启动
        if (PreferenceHelper.getBoolean(service, "key.is.boot", false)) {
            // The boot flag is read only here. A full lock needs the windows, views and keyguard
            // lock set up above, and the flag is cleared afterwards so a later manager does not
            // lock again on construction.
            updateWallpaper();
            show(true);
            PreferenceHelper.putBoolean(service, "key.is.boot", false);
        }
    }

    /**
     * Opens the tool at the given position while the screen stays locked.
     */
    void openTool(int pos) {
        // Any pos outside 0 to 4 does nothing, and only positions 1 to 3 close the drawer.
        // Positions 2 and 3 need installedPackages; while it is null, the launch is wrapped in a
        // runnable that runs on the main thread once loading ends, so the tap is not lost.
        if (pos == 0) {
            Intent dialIntent = IntentHelper.createDialIntent();
            if (dialIntent != null) {
                startObserverActivity(dialIntent, false);
            }
        } else if (pos == 1) {
            closeDrawer();
            Intent cameraIntent = IntentHelper.createCameraIntent(false);
            if (cameraIntent != null) {
                startObserverActivity(cameraIntent, false);
            }
        } else if (pos == 2) {
            closeDrawer();
            if (installedPackages == null) {
                loadPackagesThen(new SecureToolRunnable(this));
            } else {
                launchSecureToolInObserver();
            }
        } else if (pos == 3) {
            closeDrawer();
            if (installedPackages == null) {
                loadPackagesThen(new DefaultToolRunnable(this));
            } else {
                launchToolInObserver();
            }
        } else if (pos == 4) {
            startObserverActivity(null, false);
        }
    }

    private void registerSystemDialogReceiver(KeyguardManager keyguardManager) {
        boolean keyguard = keyguardManager.isKeyguardSecure();
        // Registers closeDialogReceiver only when the keyguard is secure and the reminder
        // preference is still unset. systemDialogRegistered prevents a second registration and
        // tells release whether to unregister.
        if (keyguard && !PreferenceHelper.getBoolean(service, "key.has.remind.close.system.lock", false)) {
            if (!systemDialogRegistered) {
                service.registerReceiver(closeDialogReceiver, new IntentFilter
                        (Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                systemDialogRegistered = true;
            }
        }
    }

    /**
     * Intents without the notification extra are ignored. The switch preference defaults to
     * showing notifications.
     */
    void handleNotificationIntent(Intent intent) {
        NotificationInfo info = intent.getParcelableExtra("key.extras.notification.info");
        if (info != null) {
            boolean show = PreferenceHelper.getBoolean(service, "key.notification.switch", true);
            toolPager.getLockView().updateNotification(info, show);
        }
    }

    /**
     * Field initializers run before the constructor body, so these receivers already exist when
     * registerReceivers and registerSystemDialogReceiver use them.
     */
    private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);

    private BroadcastReceiver callLockReceiver = new LockActionReceiver(this);

    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

    private void startObserverActivity(Intent intent, boolean poll) {
        ObserverActivity.start(service, intent, poll);
    }

    void updateBattery(BatteryInfo info) {
        if (info != null && service != null) {
            toolPager.getLockView().updateTimeAndBattery(info);
        }
    }

    private void loadPackagesThen(Runnable runnable) {
        // Double-checked on the class lock. If the list is still null, a PackageLoader is queued
        // and posts runnable after loading; if it is already loaded, runnable goes straight to the
        // main thread. A null runnable only starts the load.
        if (installedPackages == null) {
            synchronized (LockManager.class) {
                if (installedPackages == null) {
                    AppExecutor.runInBackground(new PackageLoader(this,runnable));
                } else {
                    if (runnable != null) {
                        AppExecutor.runOnMainThread(runnable);
                    }
                }
            }
        } else {
            if (runnable != null) {
                AppExecutor.runOnMainThread(runnable);
            }
        }

    }

    synchronized void show(boolean initParams) {
        // Pages are reset on every call, including when already locked.
        toolPager.resetPages();
        if (!locked) {
            // Below API 23 a LockActivity is started alongside the windows, and hide sends it a
            // finish broadcast for the same range.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LockActivity.start(service);
            }

            keyguardLock.disableKeyguard();

            // After hide(false), the brightness window and phone receiver are still in place, so
            // initParams is forced off to avoid adding them a second time.
            if (pendingUnlock) {
                initParams = false;
                ObserverActivity.sendCloseSystemDialogs(service);
            }

            try {
                windowManager.addView(lockView, coverParams);
                if (initParams) {
                    //获得上锁次数
                    if (GuideManager.lockCount <= 2) {
                        GuideManager.lockCount++;
                        PreferenceHelper.putInt(service, "key.lock.count", GuideManager
                                .lockCount);
                    }
                    windowManager.addView(dummyView, lockParams);
                    registerPhoneReceiver();

                    restoreNotifications();
                }
                // Set only after every addView has succeeded. If one throws, locked stays false,
                // and what this call added is taken off again so the next show starts clean.
                locked = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Cleanup removes only what may have been added: the cover if it is attached, and
                // the brightness window and phone receiver only for a full lock. It then
                // re-enables the keyguard disabled above.
                if (lockView.getParent() != null) {
                    windowManager.removeView(lockView);
                }
                if (initParams) {
                    removeBrightnessWindowAndPhoneReceiver();
                }
                keyguardLock.reenableKeyguard();
            }
        }
    }

    private BatteryInfo parseBatteryIntent(Intent batteryStatus) {
        BatteryInfo info = new BatteryInfo();
        // Get current battery level
        int rawlevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percentage; for example, raw 45 on a scale of 50 gives 90. Missing extras read
        // as level 0 and scale 100.
        int level = (rawlevel * 100) / scale;

        info.setLevel(level);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging. A missing status (-1) counts as not charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        // Check if it is charging

        info.setCharging(charging);

        return info;
    }

    void openToolUnlocked(int pos) {
        // Unlocks for real first, taking down the brightness window and phone receiver, then
        // starts the tool from the service. Positions match openTool, except that 4 only closes
        // the drawer.
        hide(true);
        if (pos == 0) {
            Intent dialIntent = IntentHelper.createDialIntent();
            service.startActivity(dialIntent);
        } else if (pos == 1) {
            closeDrawer();
            Intent cameraIntent = IntentHelper.createCameraIntent(true);
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(cameraIntent);
        } else if (pos == 2) {
            closeDrawer();
            if (installedPackages == null) {
                loadPackagesThen(new SecureToolUnlockRunnable(this));
            } else {
                launchSecureTool();
            }
        } else if (pos == 3) {
            closeDrawer();
            if (installedPackages == null) {
                loadPackagesThen(new DefaultToolUnlockRunnable(this));
            } else {
                launchTool();
            }
        } else if (pos == 4) {
            closeDrawer();
        }
    }

    synchronized void hide(boolean unlock) {
        if (locked) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LockActivity.sendFinishBroadcast(service);
            }
            // Set before the removal attempt, so it holds even if a removeView below throws.
            pendingUnlock = !unlock;
            try {
                toolPager.onUnlockResult(unlock);
                windowManager.removeView(lockView);
                if (unlock) {
                    windowManager.removeView(dummyView);
                    unregisterPhoneReceiver();
                }
                // If any step above throws, the exception is dropped and locked stays true.
                locked = false;
            } catch (Exception e) {
            }
        }
    }

    public static boolean isLocked() {
        return locked;
    }

    private void initWindowParams() {
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);

        lockParams = new WindowManager.LayoutParams();
        lockParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only status-bar high, not focusable and not touch-modal, so touches outside it reach the
        // windows beneath.
        lockParams.height = ScreenUtils.getStatusBarHeight();
        lockParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        lockParams.format = PixelFormat.TRANSLUCENT;
        lockParams.gravity = Gravity.START | Gravity.TOP;
        lockParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        coverParams = new WindowManager.LayoutParams();
        coverParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        coverParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        coverParams.gravity = Gravity.TOP;
        // The hide-navigation, fullscreen and immersive flags used together here require API 19,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            coverParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        coverParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        coverParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        coverParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD let the cover appear above the system
        // keyguard.
        coverParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
    }

    /**
     * handle the call phone situation.
     */
    private void registerPhoneReceiver() {
        // The receiver object is created once and reused; each full lock registers it again for
        // outgoing-call and phone-state broadcasts.
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneCallReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        service.registerReceiver(phoneStateReceiver, intentFilter);
    }

    private void unregisterPhoneReceiver() {
        try {
            // Also stops phoneListener with LISTEN_NONE. Failures, such as unregistering a
            // receiver that is not registered, are printed and otherwise ignored.
            if (phoneStateReceiver != null)
                service.unregisterReceiver(phoneStateReceiver);
            ((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
                    PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes off the brightness window, where it is attached, and the phone receiver, which a full
     * lock adds besides the cover.
     */
    private void removeBrightnessWindowAndPhoneReceiver() {
        if (dummyView.getParent() != null) {
            windowManager.removeView(dummyView);
        }
        unregisterPhoneReceiver();
    }

    PhoneStateListener phoneListener = new PhoneCallListener(this);

    private void initViews() {
        lockView = LayoutInflater.from(service).inflate(R.layout.layout_locker, null);
        backgroundView = (ImageView) lockView.findViewById(R.id.lock_bg);
        ViewPager viewPager = (ViewPager) lockView.findViewById(R.id.view_pager);
        // The pager controller owns the lock view. The lines below seed it with the current
        // battery state and wire in the unlock task, the tool-opened handler and the brightness
        // listener.
        toolPager = new UnlockPagerController(service, viewPager);

        toolPager.getLockView().updateTimeAndBattery(readBatteryState());
        toolPager.setUnlockedAction(new UnlockTask(this));
        toolPager.getLockView().setToolOpenedListener(toolOpenedListener);
        toolPager.getLockView().getToolLayout().setBrightnessChangeListener(brightnessListener);
    }

    private void restoreNotifications() {
        GuideManager.checkFinished(service);
        // checkFinished runs first so the mask is current; a mask of zero loads nothing.
        if (GuideManager.getFinishedMask() != 0) {
            toolPager.getLockView().loadNotifications(GuideManager.getFinishedMask(), new ToolClickHandler
                    (toolPager));
        }
    }

    /**
     * Falls back to the bundled default background when WallpaperUtils returns no drawable.
     */
    final void updateWallpaper() {
        Drawable drawable = WallpaperUtils.getDrawable();
        if (drawable != null) {
            backgroundView.setImageDrawable(drawable);
        } else {
            backgroundView.setImageResource(R.drawable.lock_default_bg);
        }
    }

    final void openDeveloperOrSecuritySettings() {
        // One vendor check opens developer settings and returns. Otherwise the set-password screen
        // is used if any activity resolves it, and the security settings screen if none does. Each
        // intent needs FLAG_ACTIVITY_NEW_TASK because it starts from a service.
        if (LaunchIntents.isXiaomi()) {
            Intent launch = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(launch);
            return;
        }
        PackageManager pm = service.getPackageManager();
        Intent passwordIntent = new Intent(DevicePolicyManager
                .ACTION_SET_NEW_PASSWORD);
        if (pm.resolveActivity(passwordIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            passwordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(passwordIntent);
        } else {
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }

    private void registerReceivers() {
        IntentFilter screen = new IntentFilter();
        screen.addAction(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_POWER_CONNECTED);
        screen.addAction(Intent.ACTION_POWER_DISCONNECTED);
        service.registerReceiver(screenReceiver, screen);

        IntentFilter notification = new IntentFilter();
        notification.addAction("com.lanvafen.locker.action.notification.coming");
        // These two receivers go through LocalBroadcastManager, so they receive only broadcasts
        // sent inside this app, and unregisterReceivers must use the same manager.
        LocalBroadcastManager.getInstance(service).registerReceiver(notificationReceiver, notification);
        LocalBroadcastManager.getInstance(service).registerReceiver(callLockReceiver, new IntentFilter(
                "com.lanvafen.locker.action.call.lock.or.unlock"));
    }

    private void unregisterReceivers() {
        service.unregisterReceiver(screenReceiver);
        LocalBroadcastManager.getInstance(service).unregisterReceiver(notificationReceiver);
        LocalBroadcastManager.getInstance(service).unregisterReceiver(callLockReceiver);
    }

    final BatteryInfo readBatteryState() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registering for the sticky battery broadcast returns its last
        // intent without keeping any registration.
        Intent batteryStatus = service.registerReceiver(null, ifilter);
        return parseBatteryIntent(batteryStatus);
    }

    final void launchToolInObserver() {
        Intent appIntent = null;
        // One vendor gets a fixed intent; other devices search installedPackages, so this must run
        // after loading. A null intent opens nothing.
        if (LaunchIntents.isSamsung()) {
            appIntent = LaunchIntents.samsungCalculatorIntent(service);
        } else {
            appIntent = LaunchIntents.findCalculatorIntent(service, installedPackages);
        }

        if (appIntent != null) {
            startObserverActivity(appIntent, false);
        }
    }

    /**
     * Same lookup as launchToolInObserver, but the intent is started directly from the service as
     * a new task rather than through ObserverActivity.
     */
    final void launchTool() {
        Intent launchApp = null;
        if (LaunchIntents.isSamsung()) {
            launchApp = LaunchIntents.samsungCalculatorIntent(service);
        } else {
            launchApp = LaunchIntents.findCalculatorIntent(service, installedPackages);
        }
        if (launchApp != null) {
            launchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(launchApp);
        }
    }

    /**
     * Two vendor checks pick fixed intents, and only other devices search installedPackages. Any
     * result opens through ObserverActivity over the lock.
     */
    final void launchSecureToolInObserver() {
        Intent clockIntent = null;
        if (LaunchIntents.isSamsung()) {
            clockIntent = LaunchIntents.samsungClockIntent(service);
        } else if (LaunchIntents.isXiaomi()) {
            clockIntent = LaunchIntents.deskClockIntent(service);
        } else {
            clockIntent = LaunchIntents.findClockIntent(service, installedPackages);
        }
        if (clockIntent != null) {
            startObserverActivity(clockIntent, false);
        }
    }

    /**
     * Same three-way lookup as launchSecureToolInObserver, but started directly as a new task
     * after an unlock.
     */
    final void launchSecureTool() {
        Intent clockIntent = null;
        if (LaunchIntents.isSamsung()) {
            clockIntent = LaunchIntents.samsungClockIntent(service);
        } else if (LaunchIntents.isXiaomi()) {
            clockIntent = LaunchIntents.deskClockIntent(service);
        } else {
            clockIntent = LaunchIntents.findClockIntent(service, installedPackages);
        }
        if (clockIntent != null) {
            clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(clockIntent);
        }
    }

    private void closeDrawer() {
        toolPager.getLockView().closeDrawer();
    }

    /**
     * Takes down a lock still in place (its windows and phone receiver), undoes the constructor's
     * registrations and re-enables the keyguard.
     */
    public void release() {
        // hide(true) already removes the brightness window and phone receiver, so the else branch
        // covers only the case where the cover is already gone.
        if (locked) {
            hide(true);
        } else if (pendingUnlock) {
            // A tool opened over the lock left the brightness window and phone receiver.
            removeBrightnessWindowAndPhoneReceiver();
        }
        toolPager.getLockView().getToolLayout().onDestroy();
        unregisterReceivers();
        if (systemDialogRegistered && closeDialogReceiver != null) {
            service.unregisterReceiver(closeDialogReceiver);
            systemDialogRegistered = false;
        }
        try {
            keyguardLock.reenableKeyguard();
        } catch (Exception e) {
        }
        // Set again because hide leaves locked true if a window removal threw.
        locked = false;
    }

}
