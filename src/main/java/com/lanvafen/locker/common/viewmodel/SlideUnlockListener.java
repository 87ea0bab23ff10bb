package com.lanvafen.locker.common.viewmodel;

/**
 * Keyboard callback: onPasswordAccepted runs the unlocked action, and onCancel returns to the last
 * page, the lock screen.
 */
class SlideUnlockListener implements LockerVisibilityListener {

	final UnlockPagerController owner;

	SlideUnlockListener(UnlockPagerController owner) {
		this.owner = owner;
	}

	@Override
	public void onPasswordAccepted() {
		if (owner.unlockedAction != null) {
			owner.unlockedAction.run();
		}
	}

	@Override
	public void onCancel() {
		owner.pager.setCurrentItem(owner.adapter.getCount() - 1);
	}
}
