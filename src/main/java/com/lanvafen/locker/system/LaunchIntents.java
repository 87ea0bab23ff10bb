/*
 * Builds launch intents for the stock clock and calculator apps and checks the device maker
 * against Build.MANUFACTURER. getSystemPackages must run off the main thread; it returns the
 * system or updated-system packages that findClockIntent and findCalculatorIntent then scan by
 * package name. The fixed-package helpers are direct alternatives. Each intent getter may return
 * null when no matching launchable package exists.
 */
package com.lanvafen.locker.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LaunchIntents {

    public static Intent samsungClockIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.clockpackage");
    }

    /**
     * Exact, case-sensitive match against the manufacturer string, so a different capitalization
     * returns false.
     */
    public static boolean isSamsung() {
        return TextUtils.equals(samsung, Build.MANUFACTURER);
    }

    /**
     * Picks the first package in list order whose name contains "clock" but not "widget", so a
     * name ending in clockwidget is skipped. The search stops there even if that package has no
     * launch intent, which returns null.
     */
    public static Intent findClockIntent(Context context, List<PackageInfo> systemPackages) {
        Intent ret = null;
        for (int i = 0; i < systemPackages.size(); i++) {
            PackageInfo packageInfo = systemPackages.get(i);
            String pkg = packageInfo.packageName;
            if (pkg.contains("clock") && !pkg.contains("widget")) {
                ret = context.getPackageManager().getLaunchIntentForPackage(pkg);
                break;
            }
        }
        return ret;
    }

    public static Intent deskClockIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.android.deskclock");
    }

    public static boolean isXiaomi() {
        return TextUtils.equals(xiaomi, Build.MANUFACTURER);
    }

    public static Intent samsungCalculatorIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.popupcalculator");
    }

    /**
     * Above LOLLIPOP the list is scanned like findClockIntent but for "calculator"; on LOLLIPOP
     * and older the list is ignored and a fixed package is used.
     */
    public static Intent findCalculatorIntent(Context context, List<PackageInfo> systemPackages)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String pkg;
            for (int i = 0; i < systemPackages.size(); i++) {
                PackageInfo packageInfo = systemPackages.get(i);
                pkg = packageInfo.packageName;
                if (pkg.contains("calculator") && !pkg.contains("widget")) {
                    return context.getPackageManager().getLaunchIntentForPackage(pkg);
                }
            }
        } else {
            return context.getPackageManager().getLaunchIntentForPackage("com.android.calculator2");
        }
        return null;
    }

    public static List<PackageInfo> getSystemPackages(Context context) {
        if (context == null) throw new NullPointerException();

        // Rejects calls on the main thread with IllegalThreadStateException, so callers must run
        // this in the background.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            throw new IllegalThreadStateException("don't do on main thread");


        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);

        List<PackageInfo> ret = new ArrayList<PackageInfo>();
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo pkg = installedPackages.get(i);
            // Keeps a package if it is built into the system image or is a system app that has
            // received an update.
            if (((pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                    || ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                ret.add(pkg);
            }
        }
        return ret;
    }

    private static final String samsung = "samsung";
    private static final String xiaomi = "Xiaomi";
}
