/*
 * Click handler for one WallpaperDetailActivity. A tap first logs the "HSLS05" event with the
 * activity's context, then finishes that same activity.
 */
package com.lanvafen.locker.activity;

import android.view.View;

import com.analytics.sdk.AnalyticsTracker;

class CancelSetupClickListener implements View.OnClickListener {

	final WallpaperDetailActivity activity;

	CancelSetupClickListener(WallpaperDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Logs the close tap before finishing the detail screen.
		AnalyticsTracker.logEvent(activity.getActivityContext(), "HSLS05");
		activity.finish();
	}
}
