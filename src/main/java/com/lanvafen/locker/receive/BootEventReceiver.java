/*
 * Starts LockService when the device finishes booting or when a package is removed. On boot it
 * first stores "key.is.boot" as true in preferences; the package-removed path starts the service
 * without setting that flag. Any other action is ignored.
 */
package com.lanvafen.locker.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.system.PreferenceHelper;

public class BootEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a context, nothing can be stored or started, so the receiver exits.
        if (context == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_BOOT_COMPLETED)) {
            // The preference is written before the service starts, so the service can read it.
            PreferenceHelper.putBoolean(context, "key.is.boot", true);
            Intent serviceIntent = new Intent(context, LockService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
            Intent serviceIntent = new Intent(context, LockService.class);
            serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(serviceIntent);
        }
    }
}
