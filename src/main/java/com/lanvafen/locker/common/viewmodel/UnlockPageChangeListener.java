package com.lanvafen.locker.common.viewmodel;

import android.support.v4.view.ViewPager;

class UnlockPageChangeListener implements ViewPager.OnPageChangeListener {

	final UnlockPagerController owner;

	UnlockPageChangeListener(UnlockPagerController owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Runs the unlocked action, which unlocks, only when page 0 is reached with unlock type 0, where page 0 is an
	 * empty frame that needs no input.
	 */
	@Override
	public void onPageSelected(int position) {
		if (owner.unlockedAction != null && position == 0) {
			if (owner.unlockType == 0) {
				if (position == 0) {
					owner.unlockedAction.run();
				}
			}
		}
	}
}
