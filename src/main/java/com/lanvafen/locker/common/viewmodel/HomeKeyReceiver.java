/*
 * Listens for the broadcast that closes system dialogs and acts only when its reason extra is the
 * Home key. The first such press opens the settings screen through the shared LockManager, and a
 * stored preference flag keeps it from opening again.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvafen.locker.system.PreferenceHelper;

/**
 * Reminds the user once to close the system lock when the Home key closes the system dialogs.
 */
class HomeKeyReceiver extends BroadcastReceiver {
	final LockManager viewModel;

	HomeKeyReceiver(LockManager lockManager) {
		this.viewModel = lockManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			if (!TextUtils.isEmpty(reason)) {
				if (TextUtils.equals(reason, "homekey")) {
					boolean hasNoticed = PreferenceHelper.getBoolean(viewModel.service, "key.has.remind.close.system.lock", false);
					if (!hasNoticed) {
						viewModel.openDeveloperOrSecuritySettings();
						// Written after the settings call, so a throw from that call leaves the
						// flag false and the next Home press tries again.
						PreferenceHelper.putBoolean(viewModel.service, "key.has.remind.close.system.lock", true);
					}
				}
			}
		}
	}
}
