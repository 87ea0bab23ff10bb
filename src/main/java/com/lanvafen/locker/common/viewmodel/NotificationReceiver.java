/*
 * Passes incoming-notification broadcasts on to LockManager.handleNotificationIntent, but only
 * while LockManager.locked is true and GuideManager.lockCount is above two.
 */
package com.lanvafen.locker.common.viewmodel;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

class NotificationReceiver extends BroadcastReceiver {
	final LockManager viewModel;

	NotificationReceiver(LockManager lockManager) {
		this.viewModel = lockManager;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!LockManager.locked) {
			return;
		}
		// With lockCount at 0, 1 or 2 the broadcast is dropped; from 3 on it gets through.
		if (GuideManager.lockCount <= 2) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.equals(action, "com.lanvafen.locker.action.notification.coming")) {
			viewModel.handleNotificationIntent(intent);
		}
	}

}
