package com.lanvafen.locker.common.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * On an outgoing call or a phone state change, hands the manager's PhoneCallListener to the
 * telephony service, which then reports the call states to it.
 */
class PhoneCallReceiver extends BroadcastReceiver {
	final LockManager manager;

	PhoneCallReceiver(LockManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(manager.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
