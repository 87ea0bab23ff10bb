/*
 * Caches display sizes in static fields once, from a worker thread: the full physical resolution,
 * the app-usable window size, the status bar height and the navigation bar height. The getters
 * read these fields, which stay 0 until init has run.
 */
package com.lanvafen.locker.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.mobo.vlocker.R;

public class ScreenUtils {

    /**
     * screen width
     */
    private static int screenWidth;
    /**
     * screen height
     */
    private static int screenHeight;

    private static int realScreenWidth;
    private static int realScreenHeight;
    /**
     * status bar height
     */
    private static int statusBarHeight;
    private static int navigationBarHeight;

    public static int getScreenWidth() {
        return screenWidth;
    }


    public static void init(Context app){
        // Throws when called on the main thread; InitTask calls it from the background executor.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            throw new IllegalThreadStateException("best do at work thread");
        }
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display, while getMetrics below may be smaller because
        // it leaves out system decoration such as the navigation bar.
        wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        realScreenWidth = realDisplayMetrics.widthPixels;
        realScreenHeight = realDisplayMetrics.heightPixels;

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(
                metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Resources res = app.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and then the app's own 25dp
        // dimen is used.
        int resourceId = res.getIdentifier("status_bar_height", "dimen",
                "android");
        statusBarHeight = resourceId > 0 ?
                res.getDimensionPixelOffset(resourceId) :
                res.getDimensionPixelOffset(R.dimen.dimen_25dp);
        boolean hasNavMenuKey = ViewConfiguration.get(app).hasPermanentMenuKey();
        boolean hasNavBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A device with a hardware menu key or back key is treated as having no on-screen
        // navigation bar, so its height is 0.
        if (hasNavMenuKey || hasNavBackKey) {
            navigationBarHeight = 0;
        } else {
            int navigationBarId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // If the platform dimen is missing, the field keeps its previous value, which is 0 on
            // the first run.
            if (navigationBarId > 0) {
                navigationBarHeight = res.getDimensionPixelOffset(navigationBarId);
            }
        }
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }
}
