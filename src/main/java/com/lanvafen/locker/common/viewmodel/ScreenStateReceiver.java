/*
 * Reacts to screen and power broadcasts through the shared LockManager. Screen off shows the lock;
 * screen on refreshes the battery and resets the tool pages; plugging in or unplugging updates the
 * battery state.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvafen.locker.module.BatteryInfo;

class ScreenStateReceiver extends BroadcastReceiver {
	final LockManager viewModel;

	ScreenStateReceiver(LockManager lockManager) {
		this.viewModel = lockManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The wallpaper is updated before show(true), so the lock comes up with it.
		if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
			viewModel.updateWallpaper();
			viewModel.show(true);
		} else if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
			viewModel.updateBattery(viewModel.readBatteryState());
			viewModel.toolPager.resetPages();
		} else if (TextUtils.equals(Intent.ACTION_POWER_CONNECTED, action)) {
			viewModel.updateBattery(viewModel.readBatteryState());
		} else if (TextUtils.equals(Intent.ACTION_POWER_DISCONNECTED, action)) {
			// On unplug no state is read; a fixed level of 0, not charging, is passed instead.
			viewModel.updateBattery(new BatteryInfo(0, false));
		}
	}
}
