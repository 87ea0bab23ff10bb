/*
 * Runs on AppExecutor, off the listener callback. It turns one posted notification into a
 * NotificationInfo through NotificationService.buildNotificationInfo. When an info is built, it
 * sends that info as a local broadcast under the notification-coming action.
 */
package com.lanvafen.locker.service;

import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvafen.locker.module.NotificationInfo;

class NotificationBroadcastTask implements Runnable {
    final NotificationService service;

    final StatusBarNotification sbn;

    NotificationBroadcastTask(NotificationService service, StatusBarNotification sbn) {
        this.service = service;
        this.sbn = sbn;
    }

    @Override
    public void run() {
        NotificationInfo info = service.buildNotificationInfo(sbn);
        if (info != null) {
            Intent intent = new Intent("com.lanvafen.locker.action.notification.coming");
            intent.putExtra("key.extras.notification.info", info);
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
        }
    }
}
