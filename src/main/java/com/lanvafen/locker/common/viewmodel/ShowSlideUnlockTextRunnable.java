/*
 * Makes the lock view's slide-to-unlock text visible. It touches a view, so it has to run on the
 * UI thread.
 */
package com.lanvafen.locker.common.viewmodel;

import android.view.View;

class ShowSlideUnlockTextRunnable implements Runnable {

	final LockerMainLayer lockView;

	ShowSlideUnlockTextRunnable(LockerMainLayer lockView) {
		this.lockView = lockView;
	}

	@Override
	public void run() {
		lockView.slideUnlockText.setVisibility(View.VISIBLE);
	}
}
