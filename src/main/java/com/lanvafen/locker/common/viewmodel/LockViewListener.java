/*
 * When the lock view's slide condition is met, the pager controller jumps to its first page, which
 * holds the keyboard or an empty frame.
 */
package com.lanvafen.locker.common.viewmodel;

import android.view.View;

import com.lanvafen.locker.widget.SlideConditionHandle;

class LockViewListener implements SlideConditionHandle {

	final UnlockPagerController owner;

	LockViewListener(UnlockPagerController owner) {
		this.owner = owner;
	}

	@Override
	public void onSlideMeetCondition(View view) {
		owner.showFirstPage();
	}
}
