/*
 * Handles a click on the setup button. If the previous attempt failed, it clears that flag and
 * logs a retry event, otherwise a first-attempt event. It then asks the presenter to apply the
 * wallpaper with a fresh SetupCallbackListener.
 */
package com.lanvafen.locker.activity;

import android.view.View;

import com.analytics.sdk.AnalyticsTracker;

class SetupWallpaperClickListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;

	SetupWallpaperClickListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.setUpFailed) {
			activity.setUpFailed = false;
			AnalyticsTracker.logEvent(activity.getActivityContext(), "HSLSF02");
		} else {
			AnalyticsTracker.logEvent(activity.getActivityContext(), "HSLS04");
		}
		activity.presenter.setupWallpaper(new SetupCallbackListener(this));
	}
}
