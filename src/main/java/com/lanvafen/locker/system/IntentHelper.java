package com.lanvafen.locker.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.service.NotificationService;

/**
 * Builds and starts the intents for notification access, the store and web pages, and the
 * phone and camera tools.
 */
public class IntentHelper {

    /**
     * True when NotificationService is listed among the enabled notification listeners.
     */
    public static boolean isNotificationAccessEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        String component = new ComponentName(context, NotificationService.class).flattenToString();
        return !TextUtils.isEmpty(listeners) && listeners.contains(component);
    }

    /**
     * Opens the system notification-listener settings, then the hint dialog over them.
     */
    public static void requestNotificationAccess(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppExecutor.runOnMainThread(new NotificationAccessLauncher(context));
    }

    /**
     * Opens the store app on the package's page, or the web page when no store app handles it.
     */
    public static void openMarket(Context context, String packageName, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            openUrl(context, webUrl);
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tool 0, the phone button: the dialer. It carries a new-task flag because LockManager starts
     * it from the service.
     */
    public static Intent createDialIntent() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Tool 1, the camera. While locked it asks for the secure camera, which runs over the lock.
     */
    public static Intent createCameraIntent(boolean unlocked) {
        if (unlocked) {
            return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }
        return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
    }
}
