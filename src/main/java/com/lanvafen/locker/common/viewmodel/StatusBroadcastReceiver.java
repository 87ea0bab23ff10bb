/*
 * Mirrors system broadcasts for Wi-Fi, airplane mode, Bluetooth and ringer mode into the selected
 * state of the matching ToolPanelViewModel button. Transitional states leave the button unchanged,
 * so it only flips once a change settles.
 */
package com.lanvafen.locker.common.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

class StatusBroadcastReceiver extends BroadcastReceiver {

	final ToolPanelViewModel owner;

	StatusBroadcastReceiver(ToolPanelViewModel owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (TextUtils.equals(action, WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra reads as unknown, which is treated like disabled. The enabling and
			// disabling states match neither branch.
			final int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			if (wifiStatus == WifiManager.WIFI_STATE_ENABLED) {
				owner.wifiButton.setSelected(true);
			} else if (wifiStatus == WifiManager.WIFI_STATE_DISABLED || wifiStatus == WifiManager.WIFI_STATE_UNKNOWN) {
				owner.wifiButton.setSelected(false);
			}
		} else if (TextUtils.equals(action, Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
			// The new airplane-mode value comes in the "state" boolean extra, and a missing extra
			// reads as off.
			final boolean enabled = intent.getBooleanExtra("state", false);
			owner.airplaneButton.setSelected(enabled);
		} else if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// A missing extra defaults to the error value, which, like turning on or off, leaves
			// the button as it is.
			final int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			if (status == BluetoothAdapter.STATE_OFF) {
				owner.bluetoothButton.setSelected(false);
			} else if (status == BluetoothAdapter.STATE_ON) {
				owner.bluetoothButton.setSelected(true);
			}
		} else if (TextUtils.equals(action, AudioManager.RINGER_MODE_CHANGED_ACTION)) {
			final int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
			// Only silent mode selects the button. Vibrate counts as not silent, and a missing
			// extra defaults to normal.
			if (ringerMode == AudioManager.RINGER_MODE_NORMAL || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				owner.ringerButton.setSelected(false);
			} else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				owner.ringerButton.setSelected(true);
			}
		}
	}
}
