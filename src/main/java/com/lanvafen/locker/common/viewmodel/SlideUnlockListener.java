package com.lanvafen.locker.common.viewmodel;

/**
 * Keyboard callback: onShow runs the unlocked action, and onHide returns to the last page, the
 * lock screen.
 */
class SlideUnlockListener implements LockerVisibilityListener {

	final UnlockPagerController owner;

	SlideUnlockListener(UnlockPagerController owner) {
		this.owner = owner;
	}

	@Override
	public void onShow() {
		if (owner.unlockedAction != null) {
			owner.unlockedAction.run();
		}
	}

	@Override
	public void onHide() {
		owner.pager.setCurrentItem(owner.adapter.getCount() - 1);
	}
}
