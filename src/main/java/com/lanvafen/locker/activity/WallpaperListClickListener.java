/*
 * Opens the wallpaper list screen from the settings fragment when clicked and logs an analytics
 * event for the tap.
 */
package com.lanvafen.locker.activity;

import android.content.Intent;
import android.view.View;

import com.analytics.sdk.AnalyticsTracker;

class WallpaperListClickListener implements View.OnClickListener {

	final WallpaperSettingFragment fragment;

	WallpaperListClickListener(WallpaperSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		//Jump to wallpaper list activity
		Intent intent = WallpaperListActivity.newIntent(fragment.getActivity(), false);
		fragment.startActivity(intent);
		AnalyticsTracker.logEvent(fragment.getContext(), "HSLS02");
	}
}
