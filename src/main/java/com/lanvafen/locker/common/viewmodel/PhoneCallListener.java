package com.lanvafen.locker.common.viewmodel;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {
	final LockManager viewModel;

	/**
	 * True from ringing or off-hook until idle, so each call hides the lock and shows it again only once.
	 */
	private boolean callActive = false;

	PhoneCallListener(LockManager lockManager) {
		this.viewModel = lockManager;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					// If hide throws, callActive stays false and the next ringing event tries
					// again.
					if (!callActive) {
						viewModel.hide(false);
						callActive = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Off-hook without ringing also counts, so idle shows the lock again after an
				// outgoing call too.
				callActive = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// Idle without an earlier ring or off-hook does not touch the lock.
				if (callActive) {
					viewModel.show(false);
					callActive = false;
				}
				break;
		}
	}
}
