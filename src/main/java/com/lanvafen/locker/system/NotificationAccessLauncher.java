/*
 * Runnable that opens NotificationAccessDialogActivity from the stored context when run, so the
 * launch can be handed to an executor or handler.
 */
package com.lanvafen.locker.system;

import android.content.Context;
import android.content.Intent;

import com.lanvafen.locker.activity.NotificationAccessDialogActivity;

final class NotificationAccessLauncher implements Runnable {
    private final Context appContext;

    @Override
    public void run() {
        final Intent intent = new Intent(appContext, NotificationAccessDialogActivity.class);
        appContext.startActivity(intent);

    }

    NotificationAccessLauncher(Context appContext) {
        this.appContext = appContext;
    }
}
