package com.lanvafen.locker.common.viewmodel;

import android.view.View;

/**
 * Only shows the slide unlock text; it never hides it.
 */
class ShowPanelRunnable implements Runnable {

	final LockerMainLayer lockView;

	ShowPanelRunnable(LockerMainLayer lockView) {
		this.lockView = lockView;
	}

	@Override
	public void run() {
		lockView.slideUnlockText.setVisibility(View.VISIBLE);
	}
}
