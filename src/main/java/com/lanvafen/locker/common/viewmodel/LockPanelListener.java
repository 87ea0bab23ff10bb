package com.lanvafen.locker.common.viewmodel;

import android.view.View;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.widget.DrawerListener;

/**
 * Opening the drawer logs an event and may finish guide 1. Closing it asks the tool panel for a
 * new ad, which refreshAd limits to once per five minutes.
 */
class LockPanelListener implements DrawerListener {

	final LockerMainLayer lockView;

	LockPanelListener(LockerMainLayer lockView) {
		this.lockView = lockView;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		final String metrics = "LSTB001";
		AnalyticsTracker.logEvent(lockView.context, metrics);

		// Guide 1 is marked finished only while it is pending, and the adapter is told only if
		// it exists.
		if (GuideManager.isPending(1)) {
			GuideManager.markFinished(1);
			if (lockView.adapter != null) {
				lockView.adapter.removeNotification(1);
			}
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		lockView.toolLayout.refreshAd();
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
