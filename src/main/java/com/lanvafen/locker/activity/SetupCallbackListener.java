package com.lanvafen.locker.activity;

import com.analytics.tracking.AnalyticsTracker;
import com.lanvafen.locker.mvp.OnWallpaperSetupListener;
import com.lanvafen.locker.mvp.utils.ThreadHelper;

/**
 * Each view update is posted to the main thread, so these setup callbacks may be invoked from any
 * thread.
 */
class SetupCallbackListener implements OnWallpaperSetupListener {
	final SetupWallpaperClickListener clickListener;

	SetupCallbackListener(SetupWallpaperClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onFail() {
		AnalyticsTracker.logEvent(clickListener.activity.getActivityContext(), "HSLSF01");
		// Marks the next setup tap as a retry for the click listener's logging.
		clickListener.activity.pendingSetUp = true;
		ThreadHelper.getInstance().runOnMainThread(new SetupFailRunnable(SetupCallbackListener.this));
	}

	@Override
	public void onStart() {
		ThreadHelper.getInstance().runOnMainThread(new SetupStartRunnable(SetupCallbackListener.this));
	}

	@Override
	public void onSuccess() {
		ThreadHelper.getInstance().runOnMainThread(new SetupSuccessRunnable(SetupCallbackListener.this));
	}
}
