/*
 * Listens for posted status-bar notifications. A post may start LockService, at most once per
 * five-minute window. While LockManager reports locked, each post is handed to a
 * NotificationBroadcastTask on AppExecutor, which calls buildNotificationInfo on that worker.
 * Removals are ignored.
 */
package com.lanvafen.locker.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.common.viewmodel.LockManager;
import com.lanvafen.locker.module.NotificationInfo;
import com.lanvafen.locker.module.SystemPackages;

import java.lang.reflect.Field;

public class NotificationService extends NotificationListenerService {
    private final String tag = getClass().getSimpleName();

    private final boolean enabled = false;
    /**
     * Zero means no post has been seen yet. Only onNotificationPosted reads or writes it.
     */
    private long lastPostTime;

    /**
     * Five minutes, or 300000 ms.
     */
    private final long throttleWindow = 5 * 60 * 1000;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The first posted notification always starts LockService, and later ones at most once per
        // throttle window. lastPostTime is refreshed each time this branch runs.
        if (lastPostTime == 0 || lastPostTime + throttleWindow < System.currentTimeMillis()) {

            Intent intent = new Intent(this, LockService.class);
            startService(intent);
            lastPostTime = System.currentTimeMillis();

        }
        if (LockManager.isLocked()) {
            AppExecutor.execute(new NotificationBroadcastTask(this, sbn));
        }
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }


    /**
     * Returns null for an empty or system package name. From KitKat, the title and text come from
     * the notification extras. Earlier releases read the private contentTitle and contentText
     * fields by reflection, and a missing field is only logged, leaving the rest unset. The
     * content intent, id and post time are copied into every info that is built.
     */
    final NotificationInfo buildNotificationInfo(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        if (SystemPackages.isSystemPackage(packageName)) {
            return null;
        }

        NotificationInfo info = new NotificationInfo();
        info.setPackageName(packageName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = sbn.getNotification().extras;
            if (extras.containsKey(Notification.EXTRA_TEXT)) {
                // A key present with a null value gives a null string instead of throwing.
                CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);

                info.setContent(text != null ? text.toString() : null);
            }
            if (extras.containsKey(Notification.EXTRA_TITLE)) {
                CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);

                info.setTitle(title != null ? title.toString() : null);
            }
        } else {
            Notification notification = sbn.getNotification();
            try {
                Class<? extends Notification> clazz = notification.getClass();
                Field titleField = clazz.getDeclaredField("contentTitle");
                titleField.setAccessible(true);
                info.setTitle(((CharSequence) titleField.get(notification)).toString());

                Field contentField = clazz.getDeclaredField("contentText");
                contentField.setAccessible(true);
                info.setContent(((CharSequence) contentField.get(notification)).toString());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        info.setPendingIntent(sbn.getNotification().contentIntent);
        info.setId(sbn.getId());
        info.setPostTime(sbn.getPostTime());

        return info;
    }
}
