package com.lanvafen.locker.common.viewmodel;

/**
 * Runnable wrapper so hide(true), the full unlock, can be posted or scheduled.
 */
class UnlockTask implements Runnable {
	final LockManager viewModel;

	UnlockTask(LockManager lockManager) {
		this.viewModel = lockManager;
	}

	@Override
	public void run() {
		viewModel.hide(true);
	}
}
