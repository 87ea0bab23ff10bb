/*
 * Receives each wallpaper setup outcome and posts a matching runnable to the main thread, where
 * the activity's views are updated.
 */
package com.lanvafen.locker.activity;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.mvp.OnWallpaperSetupListener;
import com.lanvafen.locker.common.AppExecutor;

class SetupCallbackListener implements OnWallpaperSetupListener {
	final SetupWallpaperClickListener clickListener;

	SetupCallbackListener(SetupWallpaperClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onFail() {
		AnalyticsTracker.logEvent(clickListener.activity.getActivityContext(), "HSLSF01");
		// Set immediately rather than in the posted runnable, so the next click on the setup
		// button is logged as a retry.
		clickListener.activity.setUpFailed = true;
		AppExecutor.runOnMainThread(new SetupFailRunnable(this));
	}

	@Override
	public void onStart() {
		AppExecutor.runOnMainThread(new SetupStartRunnable(this));
	}

	@Override
	public void onSuccess() {
		AppExecutor.runOnMainThread(new SetupSuccessRunnable(this));
	}
}
