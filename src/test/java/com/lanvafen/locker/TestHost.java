package com.lanvafen.locker;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.lanvafen.locker.service.LockService;
import com.lanvafen.stubserver.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests and the start: the server stand-in, the sticky battery
 * intent, the manifest's permissions, installed apps, the services the app starts, and idling the
 * main looper while background work finishes.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the server stand-in once per JVM and points the proxy properties at it. Each
     * Robolectric sandbox loads this class anew, while the JVM keeps the trust store it read
     * first: the properties tell whether a stand-in already serves this JVM.
     */
    public static synchronized void server() throws Exception {
        if (System.getProperty("https.proxyPort") == null) {
            new ServerStandIn(0).start().setProxyProperties();
        }
    }

    /**
     * Waits until the App's start-up work (InitTask, on a background thread) has run, so that no
     * test ends while it still uses the application.
     */
    public static void awaitStartup() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        await(() -> PreferenceManager.getDefaultSharedPreferences(app)
                .contains("key.new.guide.finished"), 10000);
    }

    /** A test body that may throw. */
    public interface Body {
        void run() throws Exception;
    }

    /** Runs the body with the app's plain http requests sent to a closed port: the server is down. */
    public static void serverDown(Body body) throws Exception {
        server();
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Grants the manifest's permissions as an install would. */
    public static void grantManifestPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Installs a package, with a launcher activity when launchable. */
    public static PackageInfo install(String pkg, int flags, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        return info;
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED every device has. */
    public static void sendBattery(int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    /** Starts LockService as Android would on the app's startService, with the battery present. */
    public static ServiceController<LockService> startLockService() throws Exception {
        grantManifestPermissions();
        sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ServiceController<LockService> controller = Robolectric.buildService(LockService.class);
        controller.create().startCommand(0, 1);
        idle();
        return controller;
    }

    /** Drags a finger across the view in its own coordinates, as a person would. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        drag(view, x0, y0, x1, y1, 100);
    }

    /** The same drag in the given time: a short one is a flick. */
    public static void drag(View view, float x0, float y0, float x1, float y1, long millis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * millis / 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis + 10, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** A finger put down and lifted at the view's centre. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, letting background threads (AppExecutor,
     * Volley, Glide) post their results; fails after the timeout.
     */
    public static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            Thread.sleep(20);
        }
    }
}
