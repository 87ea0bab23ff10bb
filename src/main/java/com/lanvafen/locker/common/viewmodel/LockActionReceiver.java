package com.lanvafen.locker.common.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockActionReceiver extends BroadcastReceiver {
	final LockManager viewModel;

	LockActionReceiver(LockManager lockManager) {
		this.viewModel = lockManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as -1 and is ignored; 1 (a tool opens over the lock) hides the
		// lock, 0 (back from it) shows it again, both with false.
		int action = intent.getIntExtra("key.extra.action", -1);
		if (action == 0) {
			viewModel.show(false);
		} else if (action == 1) {
			viewModel.hide(false);
		}
	}
}
